/*
 * Connects to Tapjoy, requests the "Offerwall" placement and shows its content, reporting outcomes
 * once to a Lua callback. init, after setActivity, sets consent, connects, and on success builds
 * the placement, sets the user ID and requests content. showOfferwall shows ready content, or
 * otherwise reports code 1003 and then re-requests content or reconnects. Dismissal reports code
 * 1000 and requests fresh content so the next show has something ready. The same callback-release
 * rule as the interstitial applies, so a callback serves one notification.
 */
package com.gartevan.winmoney.util.offerwall;

import android.app.Activity;

import com.gartevan.winmoney.util.LogUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class OfferwallManager {

    private static volatile OfferwallManager instance = null;

    private Activity activity;
    /**
     * Null until a connect succeeds; requestContent and isContentReady check it before use.
     */
    private TJPlacement offerwallPlacement;

    private int luaCallback;

    public static OfferwallManager getInstance() {
        if (instance == null) {
            synchronized (OfferwallManager.class) {
                if (instance == null) {
                    instance = new OfferwallManager();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call connects again with a new listener and replaces the stored callback.
     */
    public void init(final String userId, int luaCallback) {
        if (activity == null) {
            return;
        }

        this.luaCallback = luaCallback;

        Hashtable<String, Object> connectFlags = new Hashtable<>();
        // Consent is set before connect so it is in place when the session opens.
        Tapjoy.setUserConsent("1");

        LogUtil.logError("TabjoyWall", "start init TabjoyWall");
        Tapjoy.setDebugEnabled(true);

        Tapjoy.connect(activity.getApplication(), "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                LogUtil.logError("TabjoyWall", "onConnectSuccess");

                // Tapjoy gets the activity and builds the placement first, so the requestContent
                // below has a placement to use.
                createPlacement(activity);
                Tapjoy.setUserID(userId);
                requestContent();
            }

            @Override
            public void onConnectFailure() {
                LogUtil.logError("TabjoyWall", "onConnectFailure");
                notifyLua("1002", "initError");
            }
        });
    }

    private void createPlacement(final Activity activity) {
        Tapjoy.setActivity(activity);
        offerwallPlacement = Tapjoy.getPlacement("Offerwall", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                LogUtil.logError("TabjoyWall", "onRequestSuccess");
                // A successful request that has no content is still reported to Lua as error 1002.
                if (offerwallPlacement.isContentAvailable()) {
                    LogUtil.logError("TabjoyWall", "onRequestSuccess isContentAvailable");
                } else {
                    LogUtil.logError("TabjoyWall", "onRequestSuccess noContentAvailable~~~~!!");
                    notifyLua("1002", "onRequestSuccess noContentAvailable");
                }
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                // Joined as code_message, matching the format of the load errors in the other
                // managers.
                notifyLua("1002", tjError.code + "_" + tjError.message);
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                LogUtil.logError("TabjoyWall", "onContentShow");
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                // Reported first, then content is requested again so the next show is ready.
                notifyLua("1000", "");
                requestContent();
            }

            @Override
            public void onContentReady(TJPlacement placement) {
            }

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {

            }

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {

            }
        });
    }

    /**
     * Does nothing without a connection or a placement; results come back through the placement
     * listener.
     */
    public void requestContent() {
        if (offerwallPlacement != null && Tapjoy.isConnected()) {
            offerwallPlacement.requestContent();
        }
    }

    public boolean isContentReady() {
        return offerwallPlacement != null && Tapjoy.isConnected() && offerwallPlacement.isContentReady();
    }

    /**
     * The 1003 notification uses up the callback passed here, before any content request or
     * reconnect starts.
     */
    public void showOfferwall(final String userId, int luaCallback) {
        this.luaCallback = luaCallback;

        if (isContentReady()) {
            offerwallPlacement.showContent();
        } else {
            notifyLua("1003", "");
            // Not connected yet: reconnect instead of only re-requesting content
            if (offerwallPlacement != null && Tapjoy.isConnected()) {
                requestContent();
            } else {
                init(userId, this.luaCallback);
            }
        }
    }

    public void notifyLua(final String method_type, final String message) {
        final Map<String, String> map = new HashMap<>();
        map.put("method_type", method_type);
        // Offerwall clicks are not tracked, so is_click is always "-1".
        map.put("is_click", "-1");
        map.put("platform", getPlatform());
        map.put("message", message);

        if (luaCallback != 0 && activity != null && activity instanceof AppActivity) {
            // Released after one call, so each showOfferwall has to pass a fresh callback: until then
            // later events reach no function.
            final int callback = luaCallback;
            luaCallback = 0;
            ((AppActivity) activity).runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logError("TabjoyWall", "CallLuaFunc:" + callback);
                    JSONObject jsonObject = new JSONObject(map);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, jsonObject.toString());
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
                }
            });
        }
    }

    /**
     * Sent as "platform" in each notification.
     */
    public String getPlatform() {
        return "Tapjoy";
    }
}
