/*
 * Loads and shows a Facebook Audience Network interstitial and reports the outcome once to a Lua
 * callback. After setActivity, init initializes the SDK if needed and preloads; showAd stores a
 * fresh callback and either shows a loaded ad or starts a new load. The listener keeps clickStatus
 * through display, click and dismissal, and dismissal reports the result and loads the next ad.
 * Each callback serves one notification and is then released.
 */
package com.gartevan.winmoney.util.interstitial;

import android.app.Activity;

import com.gartevan.winmoney.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class InterstitialAdManager {

    private static volatile InterstitialAdManager instance = null;

    private Activity activity;
    private InterstitialAd interstitialAd;

    private int luaCallback;
    /**
     * "-1" when nothing is on screen, "0" once displayed, "1" after a click; read into is_click,
     * so a click followed by a dismissal reports "1".
     */
    private String clickStatus = "-1";

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing until setActivity has been called, since the SDK needs its application.
     */
    public void init(int luaCallback) {
        if (activity == null) {
            return;
        }
        if (!AudienceNetworkAds.isInitialized(activity.getApplication())) {
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
            AudienceNetworkAds.initialize(activity.getApplication());
        }
        this.luaCallback = luaCallback;
        preload();
    }

    public void preload() {
        // && binds tighter than ||, so a new ad object is made only when there is none or the
        // loaded one is invalidated; otherwise the same object loads again.
        if (interstitialAd == null || interstitialAd.isAdLoaded() && interstitialAd.isAdInvalidated()) {
            createInterstitialAd();
        }
        interstitialAd.loadAd();
    }

    /**
     * When no ad is ready the new callback hears only a load error; a successful load sends
     * nothing until a later show ends.
     */
    public void showAd(int luaCallback) {
        this.luaCallback = luaCallback;
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        } else {
            preload();
        }
    }

    private void createInterstitialAd() {
        // Built with the activity itself, so it must be set before preload runs.
        interstitialAd = new InterstitialAd(activity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtil.logError("InterstitialUtil", "onInterstitialDisplayed");
                clickStatus = "0";
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LogUtil.logError("InterstitialUtil", "onInterstitialDismissed");
                // Reported before clickStatus is reset, so is_click still holds the display or
                // click state, and the next ad is loaded for a later showAd.
                notifyLua("1000", "");
                interstitialAd.loadAd();
                clickStatus = "-1";
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.logError("InterstitialUtil", "onError:loadError:" + adError.getErrorCode() + "_" + adError.getErrorMessage());
                notifyLua("1002", "loadError:" + adError.getErrorCode() + "_" + adError.getErrorMessage());
                clickStatus = "-1";
            }

            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.logError("InterstitialUtil", "onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtil.logError("InterstitialUtil", "onAdClicked");
                clickStatus = "1";
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtil.logError("InterstitialUtil", "onLoggingImpression");
            }
        });
    }

    public void notifyLua(final String method_type, final String message) {
        final Map<String, String> map = new HashMap<>();
        map.put("method_type", method_type);
        map.put("is_click", clickStatus);
        map.put("platform", getPlatform());
        map.put("message", message);

        if (luaCallback != 0 && activity != null && activity instanceof AppActivity) {
            // Released after one call, so each showAd has to pass a fresh callback: until then
            // later events reach no function.
            final int callback = luaCallback;
            // Cleared before the post, so an event arriving before the runnable runs cannot reuse
            // the same handle.
            luaCallback = 0;
            ((AppActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logError("InterstitialUtil", "CallLuaFunc:" + callback);
                    JSONObject jsonObject = new JSONObject(map);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, jsonObject.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            });
        }
    }

    public String getPlatform() {
        return "Facebook";
    }
}
