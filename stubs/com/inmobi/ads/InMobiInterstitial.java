/* Stand-in for InMobi's InMobiInterstitial (the InMobi SDK is not served here): load always delivers an ad
   (received, then load succeeded); show uses it up and plays will display, displayed, rewards unlocked,
   dismissed. Callbacks are posted to the main looper. */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener listener;
    private volatile boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> listener.onAdReceived(this));
        main.post(() -> {
            ready = true;
            listener.onAdLoadSucceeded(this);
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
        main.post(() -> listener.onAdWillDisplay(this));
        main.post(() -> listener.onAdDisplayed(this));
        main.post(() -> listener.onRewardsUnlocked(this, new HashMap<Object, Object>()));
        main.post(() -> listener.onAdDismissed(this));
    }
}
