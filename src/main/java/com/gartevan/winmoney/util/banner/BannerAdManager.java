/*
 * Manages a single Facebook Audience Network native banner for the Cocos2d-x Lua game and reports
 * ad events to a Lua callback as JSON. setActivity must come first, since init and every load read
 * that activity's application. init stores the switch and refresh interval, initializes the SDK if
 * needed and starts a first load. showBanner renders a ready ad at the bottom of the activity's
 * layout and, on its first call, starts a timer whose reloads re-render through onAdLoaded.
 * resetBanner stops the timer, removes the view and loads again without showing.
 */
package com.gartevan.winmoney.util.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.gartevan.winmoney.ActiveWebActivity;
import com.gartevan.winmoney.R;
import com.gartevan.winmoney.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class BannerAdManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile BannerAdManager instance = null;

    private Activity activity;
    private NativeBannerAd nativeBannerAd;

    /**
     * True from startRefreshTimer until stopRefreshTimer; showBanner reads it to start only one
     * timer, and onAdLoaded reads it to decide whether to render.
     */
    private boolean autoRefresh = false;
    /**
     * Replaced by init; used as both the first delay and the period of the timer.
     */
    private int refreshIntervalSeconds = 60;

    /**
     * Null, empty or "off" makes init, showBanner and resetBanner do nothing.
     */
    private String adSwitch = "off";

    /**
     * Lua function handle; 0 means none, and notifyLua then sends nothing.
     */
    private int luaCallback;
    /**
     * Set by each showBanner and echoed as "action" in every later notification.
     */
    private String action = "-1";

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Cancelled by stopRefreshTimer, which leaves the reference in place.
     */
    private Timer refreshTimer;
    /** Where the refresh timer shows banners; also takes an ad loaded without an activity. */
    private Activity refreshActivity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * For example, init("on", "30", cb) sets a 30-second interval, initializes the SDK once,
     * stores cb and loads the first ad; with "off" only adSwitch changes.
     */
    public void init(String adSwitch, String refreshTime, int luaCallback) {
        if (activity == null) {
            return;
        }
        this.adSwitch = adSwitch;
        if (!TextUtils.isEmpty(this.adSwitch) && !this.adSwitch.equals("off")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric refreshTime, before
            // the callback is stored.
            refreshIntervalSeconds = Integer.parseInt(refreshTime);
            if (!AudienceNetworkAds.isInitialized(activity.getApplication())) {
                AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
                AudienceNetworkAds.initialize(activity.getApplication());
            }
            this.luaCallback = luaCallback;
            // Loaded with no target activity, so onAdLoaded renders it only if the timer already
            // runs, into refreshActivity.
            loadBanner(null);
        }
    }

    /**
     * Each call swaps in a new NativeBannerAd, so isAdReady stays false until this newest ad has
     * loaded.
     */
    public void loadBanner(final Activity act) {
        createBannerAd(act);
        nativeBannerAd.loadAd();
    }

    private void createBannerAd(final Activity act) {
        nativeBannerAd = new NativeBannerAd(activity.getApplication(), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID");
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                LogUtil.logError("BannerUtil", "onMediaDownloaded");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.logError("BannerUtil", "onError:loadError:" + adError.getErrorCode() + "_" + adError.getErrorMessage());
                // Code 1002 marks a load error; is_click "-1" because no click took place.
                notifyLua("1002", "loadError:" + adError.getErrorCode() + "_" + adError.getErrorMessage(), "-1");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.logError("BannerUtil", "onAdLoaded");
                // While the refresh timer runs, each freshly loaded ad replaces the shown banner
                if (autoRefresh) {
                    showBanner(act != null ? act : refreshActivity, action);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.logError("BannerUtil", "onAdClicked");
                // Code 1000 with is_click "1" reports a click on the banner.
                notifyLua("1000", "", "1");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.logError("BannerUtil", "onLoggingImpression");
            }
        });
    }

    /**
     * An exception from the SDK checks counts as not ready rather than reaching the caller.
     */
    public boolean isAdReady() {
        try {
            if (nativeBannerAd != null && nativeBannerAd.isAdLoaded() && !nativeBannerAd.isAdInvalidated()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Without a ready ad nothing is drawn now; the timer started here loads one and onAdLoaded
     * draws it later.
     */
    public void showBanner(Activity activity, String action) {
        if (TextUtils.isEmpty(adSwitch) || adSwitch.equals("off")) {
            return;
        }
        this.action = action;
        if (!autoRefresh) {
            startRefreshTimer(activity);
        }
        if (isAdReady()) {
            FrameLayout container = null;
            // Only these two activity types have a container; for any other activity the banner is
            // not drawn.
            if (activity instanceof AppActivity) {
                container = ((Cocos2dxActivity) activity).getTopFrameLayout();
            } else if (activity instanceof ActiveWebActivity) {
                container = ((ActiveWebActivity) activity).getContainer();
            }
            if (container != null) {
                View bannerView = container.findViewById(R.id.native_banner_ad);
                // Removing and unregistering the old view first keeps at most one view with this
                // id in the container.
                if (bannerView != null) {
                    nativeBannerAd.unregisterView();
                    container.removeView(bannerView);
                }
                View adView = NativeBannerAdView.render(activity.getApplication(), nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                adView.setId(R.id.native_banner_ad);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Full width, natural height, pinned to the bottom of the frame.
                params.gravity = Gravity.BOTTOM;
                container.addView(adView, params);
            }
        }
    }

    public void resetBanner(Activity activity) {
        if (TextUtils.isEmpty(adSwitch) || adSwitch.equals("off")) {
            return;
        }
        // Stopping first sets autoRefresh to false, so the load at the end fetches an ad without
        // drawing it; the next showBanner draws it and restarts the timer.
        stopRefreshTimer();
        FrameLayout container = null;
        if (activity instanceof AppActivity) {
            container = ((Cocos2dxActivity) activity).getTopFrameLayout();
        } else if (activity instanceof ActiveWebActivity) {
            container = ((ActiveWebActivity) activity).getContainer();
        }
        if (container != null) {
            View bannerView = container.findViewById(R.id.native_banner_ad);
            if (bannerView != null) {
                nativeBannerAd.unregisterView();
                container.removeView(bannerView);
            }
        }
        loadBanner(null);
    }

    /**
     * Every event carries method_type, is_click, platform, message and the current action; the
     * callback is not released here, so it can receive many events.
     */
    public void notifyLua(final String method_type, final String message, final String is_click) {
        final Map<String, String> map = new HashMap<>();
        map.put("method_type", method_type);
        map.put("is_click", is_click);
        map.put("platform", getPlatform());
        map.put("message", message);
        map.put("action", action);

        // Delivered on the GL thread, where Cocos2d-x runs Lua, and only when an AppActivity and a
        // callback are both present.
        if (luaCallback != 0 && activity != null && activity instanceof AppActivity) {
            ((AppActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logError("BannerUtil", "CallLuaFunc:" + luaCallback);
                    JSONObject jsonObject = new JSONObject(map);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, jsonObject.toString());
                }
            });
        }
    }

    public void startRefreshTimer(final Activity activity) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The load runs on the main thread, where nativeBannerAd is read; it passes the
                // activity on so onAdLoaded can show the new ad in it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner(activity);
                    }
                });
            }
        };
        refreshActivity = activity;
        refreshTimer = new Timer();
        // Seconds are turned into milliseconds: 60 gives a first reload after 60000 ms and one
        // every 60000 ms after that.
        refreshTimer.schedule(timerTask, refreshIntervalSeconds * 1000, refreshIntervalSeconds * 1000);
        autoRefresh = true;
    }

    /**
     * A load already posted may still finish, but with autoRefresh now false onAdLoaded will not
     * draw it.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        autoRefresh = false;
    }

    /**
     * Sent as "platform" in each notification.
     */
    public String getPlatform() {
        return "Facebook";
    }
}
