/* Stand-in for AppLovin's AppLovinIncentivizedInterstitial (the AppLovin SDK is not served here): preload always
   delivers an ad; show uses it up and plays adDisplayed, adHidden. Callbacks are posted to the main looper.
   The reward and playback listeners are taken as plain Objects and never called (the project passes null). */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinIncentivizedInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AppLovinAd ad = new AppLovinAd() { };
    private volatile boolean ready;

    private AppLovinIncentivizedInterstitial() {
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Context context, Object rewardListener, Object playbackListener,
                     final AppLovinAdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        ready = false;
        if (displayListener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    displayListener.adDisplayed(ad);
                    displayListener.adHidden(ad);
                }
            });
        }
    }
}
