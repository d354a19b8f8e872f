/* Stand-in for InMobi's InMobiInterstitial (the InMobi SDK is not served here): load always delivers an ad
   (received, then load succeeded); show uses it up and plays will display, displayed, rewards unlocked,
   dismissed. Callbacks are posted to the main looper. A test may set closedEarly: the player then dismisses the
   ad before its rewards unlock. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial {
    /** Test switch only: when true, the player dismisses the ad before its rewards unlock. */
    public static boolean closedEarly = false;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener listener;
    private volatile boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReceived(InMobiInterstitial.this);
                ready = true;
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        final boolean unlocked = !closedEarly;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
                if (unlocked) {
                    listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<Object, Object>());
                }
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
