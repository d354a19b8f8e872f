/* Stand-in for Audience Network's NativeBannerAd (the Facebook ads SDK is not served here). It stays loaded
   while shown; NativeBannerAdView.render ties it to a view whose clicks reach the listener until unregisterView. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAd extends StubAd<NativeAdListener> {
    private View view;

    public NativeBannerAd(Context context, String placementId) {
    }

    /** Called by render (main thread): clicks on the view report onAdClicked, and an impression is logged. */
    void registerView(View view) {
        unregisterView();
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeAdListener l = listener;
                if (l != null) {
                    l.onAdClicked(NativeBannerAd.this);
                }
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener l = listener;
                if (l != null) {
                    l.onLoggingImpression(NativeBannerAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }
}
