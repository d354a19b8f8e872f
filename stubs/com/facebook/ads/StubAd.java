/* Shared part of the Audience Network ad stand-ins (the Facebook SDK is not served here): holds the listener and
   the loaded flag. loadAd may come from any thread; the flag change and every callback are posted to the main
   looper, in call order. Ads never expire. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class StubAd<L extends AdListener> implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    volatile L listener;
    volatile boolean loaded;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                L l = listener;
                if (l != null) {
                    l.onAdLoaded(StubAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    void post(Runnable callbacks) {
        main.post(callbacks);
    }
}
