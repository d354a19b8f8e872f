/*
 * Wraps the Mintegral rewarded-video SDK behind the BaseAdUtil contract as a lazily created
 * singleton. init stores the activity, starts the SDK, marks the network initialized and tells the
 * init listener at once. load builds one reward-video handler for the fixed placement and requests
 * a video; the SDK's load success or failure reaches the inherited load listener. show plays only
 * when the handler reports ready, and the close callback hands the completion flag and a click
 * state to AdManager before resetting that state.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.gartevan.winmoney.util.LogUtil;
import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

import java.util.Map;

public class MintegralAdNetwork extends BaseAdUtil {
    private final String appId = "YOUR_MINTEGRAL_APP_ID";
    private final String placementId = "160346";
    /**
     * The field is volatile so the double-checked locking in getInstance cannot hand another
     * thread a half-built instance.
     */
    private volatile static MintegralAdNetwork instance;
    private Activity activity;
    private MTGRewardVideoHandler rewardVideoHandler;
    /**
     * Click state sent with each reward: "-1" before a show, "0" once shown, "1" after a click;
     * onAdClose resets it to "-1".
     */
    private String rewardState = "-1";

    public static MintegralAdNetwork getInstance() {
        if (instance == null) {
            synchronized (MintegralAdNetwork.class) {
                if (instance == null) {
                    instance = new MintegralAdNetwork();
                }
            }
        }
        return instance;
    }

    public MintegralAdNetwork() {
    }

    @Override
    public void init(Application app, Activity activity) {
        // The activity is kept because prepareAd builds the handler with it, so init must run
        // before load.
        this.activity = activity;
        MIntegralConstans.DEBUG = false;
        final MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        final Map<String, String> map = sdk.getMTGConfigurationMap(appId, "YOUR_MINTEGRAL_APP_KEY");
        sdk.init(map, app);
        initialized = true;
        if (initListener != null) initListener.onInitSuccess(this);
    }

    /**
     * Creates the handler and its listener only once; later calls, even with a different unit id,
     * keep the first handler.
     */
    public void prepareAd(String adUnitId) {
        if (rewardVideoHandler == null) {
            rewardVideoHandler = new MTGRewardVideoHandler(activity, adUnitId);
            rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(String placementId) {
                }

                @Override
                public void onVideoLoadSuccess(String unitId) {
                    // Readiness is signalled when the video itself loads; onLoadSuccess stays
                    // empty.
                    if (loadListener != null)
                        loadListener.onAdLoaded(MintegralAdNetwork.this);
                }

                @Override
                public void onVideoLoadFail(String errorMessage) {
                    if (loadListener != null)
                        loadListener.onAdFailed(MintegralAdNetwork.this, 0, errorMessage);
                }

                @Override
                public void onAdShow() {
                    rewardState = "0";
                }

                @Override
                public void onShowFail(String errorMessage) {
                }

                @Override
                public void onVideoAdClicked(String unitId) {
                    rewardState = "1";
                }

                @Override
                public void onVideoComplete(String unitId) {
                }

                @Override
                public void onEndcardShow(String unitId) {
                }

                @Override
                public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                    LogUtil.logError("MTGUtil", "onAdClose rewardinfo :RewardName:"+RewardName+"RewardAmout:"+RewardAmout+" isCompleteView："+isCompleteView);

                    // A view closed before completion is still reported, with false, and both
                    // cases carry the click state reached during the view.
                    if(isCompleteView) {
                        AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), true, rewardState);
                    } else {
                        AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), false, rewardState);
                    }
                    // Reset so the next show does not inherit a click from this one.
                    rewardState = "-1";
                }
            });
        }
    }


    @Override
    public void load() {
        // prepareAd must run first, since rewardVideoHandler is null until it does.
        prepareAd(placementId);
        rewardVideoHandler.load();
    }

    @Override
    public boolean isReady() {
        // The null check makes isReady return false if no load has run yet.
        return rewardVideoHandler != null && rewardVideoHandler.isReady();
    }

    @Override
    public void show(String playerId) {
        // Does nothing when the ad is not ready, so callers should check isReady or wait for
        // onAdLoaded first.
        if (rewardVideoHandler != null && rewardVideoHandler.isReady()) {
            rewardVideoHandler.show("1", playerId);
        }
    }

    @Override
    public String getName() {
        return "Mintegral";
    }
}
