package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.d.t;
import com.ironsource.mediationsdk.logger.IronSourceLogger;

/**
 * IronSource rewarded video. rewardClickState is sent as is_click with the reward and goes back to
 * -1 after each report.
 */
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
        // Listeners are registered before the SDK call that follows.
        initListeners();
        IronSource.a(this.activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        initialized = true;
        if (initListener != null) {
            initListener.onInitSuccess(this);
        }
        // Forwards SDK log lines to Logcat at info level.
        IronSource.a(new com.ironsource.mediationsdk.logger.d() {
            @Override
            public void a_(IronSourceLogger.IronSourceTag tag, String message, int level) {
                Log.i("IronSourceAdUtil", " " + message + "name = " + tag.name());
            }
        });
    }
    private void initListeners(){
        IronSource.a(new t() {
            @Override
            public void a(com.ironsource.mediationsdk.model.l placement) {
                // Reports completion with the click state recorded since the last report.
                AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), true, rewardClickState);
                rewardClickState = "-1";  // 重置
            }

            @Override
            public void b_(boolean available) {

            }

            @Override
            public void b(com.ironsource.mediationsdk.model.l placement) {
                Log.i("IronSourceAdUtil", "onRewardedVideoAdClicked");
                // Recorded here and sent with the next reward report.
                rewardClickState = "1";
            }

            @Override
            public void a_(com.ironsource.mediationsdk.logger.b error) {
                if (loadListener != null) {
                    loadListener.onAdFailed(IronSourceAdUtil.this, 0, error.b());
                }
            }

            @Override
            public void w_() {

            }

            @Override
            public void v_() {

            }
        });
    }

    @Override
    public void load() {
        // No request is made here. Success is reported at once, and readiness comes from the SDK
        // in isReady.
        if (loadListener!=null){
            loadListener.onAdLoaded(IronSourceAdUtil.this);
        }
    }

    @Override
    public boolean isReady() {
        return IronSource.b();
    }

    @Override
    public void show(String placement) {
        // The placement is not passed on to the SDK.
        if (isReady()){
            IronSource.a();
        }
    }
}
