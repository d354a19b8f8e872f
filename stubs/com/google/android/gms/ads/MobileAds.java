/* Stand-in for AdMob's MobileAds (Google Mobile Ads is not served here): initialize does nothing, and the process
   shares one rewarded video, whose load always delivers an ad and whose show uses it up and plays opened,
   started, completed, rewarded, closed. Callbacks are posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;


public final class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StubRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class StubRewardedVideoAd implements RewardedVideoAd {
        private final Handler main = new Handler(Looper.getMainLooper());
        private volatile RewardedVideoAdListener listener;
        private volatile boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /**
         * The ad unit id and request are ignored in this stub, while Google Mobile Ads uses them
         * to fetch the ad.
         */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    RewardedVideoAdListener l = listener;
                    if (l != null) {
                        l.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * The user id is ignored here, while Google Mobile Ads passes it on for server-side reward
         * verification.
         */
        @Override
        public void setUserId(String userId) {
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoAdListener l = listener;
                    if (l != null) {
                        l.onRewardedVideoAdOpened();
                        l.onRewardedVideoStarted();
                        l.onRewardedVideoCompleted();
                        l.onRewarded(new RewardItem() { });
                        l.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }
}
