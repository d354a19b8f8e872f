/* Stand-in for IronSource (the ironSource SDK is not served here), under the obfuscated names this build calls:
   a(Activity, String, AD_UNIT...) = init, a(t) = set rewarded-video listener, a(logger.d) = set log listener,
   b() = rewarded video available, a() = show rewarded video. Init puts an ad in stock for good (the SDK caches
   the next one by itself) and posts b_(true); show posts w_() (opened), a(placement) (rewarded), v_() (closed). */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.d.t;
import com.ironsource.mediationsdk.model.l;


public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    private static volatile t rewardedVideoListener;
    private static volatile boolean available;

    private IronSource() {
    }

    public static void a(Activity activity, String appKey, AD_UNIT... adUnits) {
        available = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                t listener = rewardedVideoListener;
                if (listener != null) {
                    listener.b_(true);
                }
            }
        });
    }

    public static void a(t listener) {
        rewardedVideoListener = listener;
    }

    public static void a(com.ironsource.mediationsdk.logger.d logListener) {
        // Nothing is logged by the stand-in.
    }

    public static boolean b() {
        return available;
    }

    public static void a() {
        if (!available) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                t listener = rewardedVideoListener;
                if (listener != null) {
                    listener.w_();
                    listener.a(new l("DefaultRewardedVideo"));
                    listener.v_();
                }
            }
        });
    }
}
