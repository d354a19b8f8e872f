/*
 * Adapts the Google Mobile Ads rewarded video API to AdUtil. init initializes MobileAds with the
 * app ID and reports success at once. Each load fetches the rewarded video instance, installs a
 * new listener and requests the ad unit. onRewarded sets a flag, which onRewardedVideoAdClosed
 * reports as the completion result and then clears.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.gartevan.winmoney.util.LogUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GoogleAdUtil extends BaseAdUtil {
    private volatile static GoogleAdUtil instance;
    private final String appId = "YOUR_ADMOB_APP_ID";
    private final String adUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    private RewardedVideoAd rewardedVideoAd;
    private Activity activity;
    /**
     * Set by onRewarded and read and reset when the ad closes, so each close reports whether that
     * viewing earned the reward.
     */
    private boolean rewarded = false;

    public static GoogleAdUtil getInstance(){
        if (instance == null) {
            synchronized (GoogleAdUtil.class) {
                if (instance == null) {
                    instance = new GoogleAdUtil();
                }
            }
        }
        return instance;
    }
    @Override
    public String getName() {
        return "Google";
    }

    @Override
    public void init(Application application, Activity activity) {
        this.activity = activity;
        MobileAds.initialize(application, appId);
        initialized = true;
        if (initListener != null){
            initListener.onInitSuccess(this);
        }
    }
    private void initRewardedVideo(){
        // Reinstalling the listener on every load replaces the previous one, so only the current
        // listener passes results to AdManager.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                if (loadListener != null){
                    loadListener.onAdLoaded(GoogleAdUtil.this);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.logError("AdMobUtil","onRewardedVideoAdClosed");
                // A close after onRewarded reports complete = true; a close before it reports
                // false.
                if (rewarded)
                    AdManager.getInstance().returnRewardToLua("1000", getName(), true);
                else
                    AdManager.getInstance().returnRewardToLua("1000", getName(), false);
                rewarded = false;
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // The SDK error code is passed on with an empty message.
                if (loadListener != null){
                    loadListener.onAdFailed(GoogleAdUtil.this,i,"");
                }
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }
    @Override
    public void load() {
        initRewardedVideo();
        rewardedVideoAd.loadAd(adUnitId,new AdRequest.Builder().build());
    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    @Override
    public void show(String placement) {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()){
            // The placement string is set as the ad's user ID just before showing.
            rewardedVideoAd.setUserId(placement);
            rewardedVideoAd.show();
        }
    }
    /**
     * Returns null until the first load() has run.
     */
    public RewardedVideoAd getRewardedVideoAd(){
        return rewardedVideoAd;
    }
}
