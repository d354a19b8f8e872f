/* Stand-in for AppLovin's AppLovinIncentivizedInterstitial (the AppLovin SDK is not served here): preload always
   delivers an ad; show uses it up and plays adDisplayed, videoPlaybackBegan, videoPlaybackEnded, adHidden.
   Callbacks are posted to the main looper. The reward listener is taken as a plain Object and never called. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {
    /** Test switch only: when true, the player closes the ad before its video ends. */
    public static boolean closedEarly = false;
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

    public void show(Context context, Object rewardListener, final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        ready = false;
        final boolean fullyWatched = !closedEarly;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
                if (playbackListener != null) {
                    playbackListener.videoPlaybackBegan(ad);
                    playbackListener.videoPlaybackEnded(ad, fullyWatched ? 100 : 40, fullyWatched);
                }
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
