/*
 * Adapts IronSource rewarded video, whose SDK manages loading itself. init registers the rewarded
 * video listener, calls IronSource.init, reports success at once and sets an SDK log listener.
 * load makes no request and reports success right away, so readiness is only checked in isReady
 * and show. The listener sends a complete reward, with the click state recorded since the last
 * reward, and then resets that state.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceAdUtil extends BaseAdUtil {
    private static IronSourceAdUtil instance;
    private String appKey ="YOUR_IRONSOURCE_APP_KEY";
    private Activity activity;
    private String rewardClickState = "-1";  // click state sent with the reward: -1 default, 1 clicked

    private IronSourceAdUtil(){}

    public static IronSourceAdUtil getInstance(){
        if (instance == null) {
            synchronized (IronSourceAdUtil.class) {
                if (instance == null) {
                    instance = new IronSourceAdUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return "IronSource";
    }

    @Override
    public void init(Application application, Activity activity) {
        this.activity = activity;
        initListeners();
        // Only the rewarded video ad unit is initialized.
        IronSource.init(this.activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        initialized = true;
        if (initListener != null) {
            initListener.onInitSuccess(this);
        }
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag tag, String message, int level) {
                Log.i("IronSourceAdUtil", " " + message + "name = " + tag.name());
            }
        });
    }
    private void initListeners(){
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // Only a rewarded event sends a report; the close callback is empty, so closing
                // without a reward sends nothing from this adapter.
                AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), true, rewardClickState);
                rewardClickState = "-1";  // 重置
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.i("IronSourceAdUtil", "onRewardedVideoAdClicked");
                // Kept until the next reward report sends and resets it.
                rewardClickState = "1";
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                // Reaches AdManager only while a load listener is set; AdManager.show clears it
                // before showing an ad.
                if (loadListener != null) {
                    loadListener.onAdFailed(IronSourceAdUtil.this, 0, error.getErrorMessage());
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }
        });
    }

    @Override
    public void load() {
        // Reported synchronously, so AdManager stores this adapter as loaded at once and relies on
        // isReady when show() is called.
        if (loadListener!=null){
            loadListener.onAdLoaded(IronSourceAdUtil.this);
        }
    }

    @Override
    public boolean isReady() {
        // The availability answer comes straight from the SDK, not from this adapter's state.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void show(String placement) {
        // The placement argument is not passed to the SDK.
        if (isReady()){
            IronSource.showRewardedVideo();
        }
    }
}
