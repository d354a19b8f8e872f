/*
 * Adapts an AppLovin incentivized interstitial to AdUtil. init starts the SDK, marks the adapter
 * initialized and reports success at once, inside the call. load creates a fresh ad and preloads
 * it, passing the result to the load listener. show sets the placement as the SDK user identifier,
 * records whether playback reached the end, and sends that flag as the reward result when the ad
 * is hidden.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.gartevan.winmoney.util.LogUtil;

public class ApplovinAdUtil extends BaseAdUtil {
    private static volatile ApplovinAdUtil instance;
    private Application application;
    private Activity activity;

    /**
     * Replaced on every load, so isReady and show always refer to the latest preload; it is null
     * before the first load.
     */
    private AppLovinIncentivizedInterstitial incentivizedAd;
    /**
     * Set when the video ends, then read and cleared on hide, so each hide reports whether that
     * viewing watched the video to its end.
     */
    private boolean fullyWatched = false;

    private ApplovinAdUtil(){}

    public static ApplovinAdUtil getInstance(){
        if (instance == null){
            synchronized (ApplovinAdUtil.class){
                if (instance == null){
                    instance = new ApplovinAdUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Application application,Activity activity) {
        // initialized is set without waiting for an SDK callback, so AdManager receives
        // onInitSuccess while it is still inside its init call.
        AppLovinSdk.initializeSdk(application);
        this.application = application;
        this.activity = activity;
        initialized = true;
        if (initListener != null){
            initListener.onInitSuccess(this);
        }
    }

    @Override
    public void load() {
        incentivizedAd = AppLovinIncentivizedInterstitial.create(activity);
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                if (loadListener != null){
                    loadListener.onAdLoaded(ApplovinAdUtil.this);
                }
            }

            @Override
            public void failedToReceiveAd(int i) {
                if (loadListener != null){
                    // The SDK error code is passed on with an empty message, giving AdManager a
                    // message of the form "loadError:<code>_".
                    loadListener.onAdFailed(ApplovinAdUtil.this,i,"");
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        if (incentivizedAd != null){
            return incentivizedAd.isAdReadyToDisplay();
        }
        return false;
    }

    @Override
    public void show(String placement) {
        // Requires a prior load(), since incentivizedAd is used without a null check; when the ad
        // is not ready, nothing happens and no result is sent.
        if (incentivizedAd.isAdReadyToDisplay()){
            AppLovinSdk.getInstance(application).setUserIdentifier(placement);
            // The reward listener is null; is_complete is 1 only if the video was fully watched.
            incentivizedAd.show(activity, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean watched) {
                    fullyWatched = watched;
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    LogUtil.logError("ApplovinUtil","adDisplayed");
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    LogUtil.logError("ApplovinUtil","adHidden");
                    // Read and then reset, so the next viewing starts as not watched.
                    AdManager.getInstance().returnRewardToLua("1000",getName(),fullyWatched);
                    fullyWatched = false;
                }
            });
        }
    }

    @Override
    public String getName() {
        return "Applovin";
    }
}
