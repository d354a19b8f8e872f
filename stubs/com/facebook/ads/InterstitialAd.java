/* Stand-in for Audience Network's InterstitialAd (the Facebook ads SDK is not served here). Show uses the
   loaded ad up and plays, on the main looper: displayed, impression, dismissed. Nothing is clicked by itself. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StubAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onInterstitialDisplayed(InterstitialAd.this);
                    l.onLoggingImpression(InterstitialAd.this);
                    l.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
