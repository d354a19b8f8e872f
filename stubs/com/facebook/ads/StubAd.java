/* Shared part of the Audience Network ad stand-ins (the Facebook SDK is not served here): holds the listener and
   the loaded flag. loadAd may come from any thread; the flag change and every callback are posted to the main
   looper, in call order. Ads never expire. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

abstract class StubAd<L extends AdListener> implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    volatile L listener;
    volatile boolean loaded;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> loaded = true);
        post(l -> l.onAdLoaded(this));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Posts one callback to whichever listener is set when it runs. */
    void post(Consumer<L> callback) {
        main.post(() -> {
            L l = listener;
            if (l != null) {
                callback.accept(l);
            }
        });
    }
}
