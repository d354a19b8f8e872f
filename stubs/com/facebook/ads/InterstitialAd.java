/* Stand-in for Audience Network's InterstitialAd (the Facebook ads SDK is not served here). Show uses the
   loaded ad up and plays, on the main looper: displayed, impression, dismissed. Nothing is clicked by itself.
   A test may set noFill: loads then report an error instead of an ad. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StubAd<InterstitialAdListener> {
    /** Test switch only: when true, loads report a no-fill error instead of an ad. */
    public static boolean noFill = false;

    public InterstitialAd(Context context, String placementId) {
    }

    @Override
    public void loadAd() {
        if (!noFill) {
            super.loadAd();
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onError(InterstitialAd.this, new AdError(1001, "No fill"));
                }
            }
        });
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
