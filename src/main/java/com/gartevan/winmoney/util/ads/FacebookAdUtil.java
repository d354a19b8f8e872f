/*
 * Adapts an Audience Network rewarded video to AdUtil. init initializes the SDK only if it is not
 * yet initialized and reports success at once. Each load builds a new ad with a new listener and
 * starts loading unless a load is already running. The listener passes load results to AdManager,
 * records clicks and completion, and on close sends one reward report and resets both values.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookAdUtil extends BaseAdUtil {
    private static FacebookAdUtil instance;
    private Activity activity;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * True from loadAd until onError or onAdLoaded; while set, load() does not call loadAd again.
     */
    private boolean loading = false;
    private String rewardState = "-1";  // click state sent with the reward: -1 default, 0 loaded, 1 clicked
    private boolean videoCompleted = false;  // set when the video completes, cleared on close

    private FacebookAdUtil(){}

    public static FacebookAdUtil getInstance() {
        if (instance == null) {
            synchronized (FacebookAdUtil.class) {
                if (instance == null) {
                    instance = new FacebookAdUtil();
                }
            }
        }
        return instance;
    }
    @Override
    public String getName() {
        return "Facebook";
    }

    @Override
    public void init(Application application, Activity activity) {
        if (!AudienceNetworkAds.isInitialized(application)) {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            AudienceNetworkAds.initialize(application);
        }
        this.activity = activity;
        this.initialized = true;
        if (initListener != null){
            initListener.onInitSuccess(this);
        }
    }

    @Override
    public void load() {
        createAd();
        if (!loading){
            rewardedVideoAd.loadAd();
            loading = true;
        }
    }

    @Override
    public boolean isReady() {
        // Any exception from the SDK state checks is printed and counts as not ready.
        try {
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void createAd(){
        rewardedVideoAd = new RewardedVideoAd(activity,"YOUR_FACEBOOK_PLACEMENT_ID");
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Cleared before notifying, so a retry from AdManager can start a new load.
                loading = false;
                if (loadListener != null){
                    loadListener.onAdFailed(FacebookAdUtil.this,adError.getErrorCode(),adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                if (loadListener != null){
                    loadListener.onAdLoaded(FacebookAdUtil.this);
                }
                // Marks the freshly loaded ad as loaded and not clicked; a click later changes it
                // to "1".
                FacebookAdUtil.this.rewardState = "0";
            }

            @Override
            public void onAdClicked(Ad ad) {
                FacebookAdUtil.this.rewardState = "1";
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onRewardedVideoCompleted() {
                FacebookAdUtil.this.videoCompleted = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // The reward is complete only if the video completed, and goes with the click state
                // gathered for this ad.
                AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), FacebookAdUtil.this.videoCompleted, FacebookAdUtil.this.rewardState);
                // Both are reset after reporting, so the next ad starts at "-1" and not completed.
                FacebookAdUtil.this.rewardState = "-1";
                FacebookAdUtil.this.videoCompleted = false;
            }
        });
    }

    @Override
    public void show(String placement) {
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            // The placement becomes the reward user ID, with "gold" as the currency.
            rewardedVideoAd.setRewardData(new RewardData(placement, "gold"));
            rewardedVideoAd.show();
        }
    }
}
