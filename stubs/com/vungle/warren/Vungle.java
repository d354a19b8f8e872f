/* Stand-in for Vungle's Vungle entry class (the Vungle SDK is not served here): init succeeds, every
 * load caches an ad for its placement, a play uses it up with a completed view. Callbacks are posted
 * to the main looper. */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    /** Test switch only: when true, init and load record nothing and never call back. */
    public static boolean neverAnswers = false;
    private static boolean initialized;
    private static final Set<String> cached = new HashSet<>();

    /** isInitialized() is already true when the posted onSuccess runs. */
    public static void init(String appId, Context context, final InitCallback callback) {
        if (neverAnswers) return;
        initialized = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        if (neverAnswers) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cached.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return cached.contains(placementId);
    }

    /** Without a cached ad for the placement nothing happens. */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        if (!cached.remove(placementId)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, false);
            }
        });
    }
}
