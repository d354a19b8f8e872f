/*
 * Adapts the Vungle SDK to the BaseAdUtil contract as a lazily created singleton. init starts the
 * SDK with the application context and a single VungleInitListener, which on success tells the
 * init listener and copies the SDK's initialized state. load requests an ad for the fixed
 * placement once the SDK is initialized and reports the outcome to the inherited load listener.
 * show plays only when the SDK can, reports the view's completion to AdManager and sends play
 * errors to the load listener.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.gartevan.winmoney.util.LogUtil;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleAdNetwork extends BaseAdUtil {

    private static VungleAdNetwork instance;
    private String appId = "YOUR_VUNGLE_APP_ID";
    private String placementId = "DEFAULT-8873629";
    private Activity activity;
    private VungleInitListener listener;

    private VungleAdNetwork() {
    }

    public static VungleAdNetwork getInstance() {
        if (instance == null) {
            synchronized (VungleAdNetwork.class) {
                if (instance == null) {
                    instance = new VungleAdNetwork();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Application context, Activity activity) {
        // Created once, so repeated init calls hand the SDK the same callback object.
        if (listener == null) listener = new VungleInitListener();
        this.activity = activity;
        // The SDK is given the application context, while the activity itself is kept in the
        // field.
        Vungle.init(appId, this.activity.getApplicationContext(), listener);
    }

    @Override
    public void load() {
        // Before the SDK is initialized the call does nothing and no listener is told.
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    if (loadListener != null) loadListener.onAdLoaded(VungleAdNetwork.this);
                }

                @Override
                public void onError(String id, Throwable cause) {
                    // The load error carries no numeric code here, so 0 is passed with the cause's
                    // message.
                    if (loadListener != null)
                        loadListener.onAdFailed(VungleAdNetwork.this, 0, cause.getMessage());
                }
            });
        }
    }

    @Override
    public boolean isReady() {
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void show(String playerId) {
        if (Vungle.canPlayAd(placementId)) {
            AdConfig config = new AdConfig();
            // Keeps the back button from closing the ad as soon as it starts.
            config.setBackButtonImmediatelyEnabled(false);

            Vungle.playAd(placementId, config, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    // Only the completed flag is reported; the CTA click flag is not used and no
                    // click state is passed.
                    AdManager.getInstance().returnRewardToLua("1000", getName(), completed);
                }

                @Override
                public void onError(String id, Throwable cause) {
                    if (loadListener != null) {
                        // A VungleException supplies its own code and localized message; any other
                        // cause falls back to code 0 and its plain message.
                        if (cause instanceof VungleException)
                            loadListener.onAdFailed(VungleAdNetwork.this, ((VungleException) cause).getExceptionCode(), cause.getLocalizedMessage());
                        else
                            loadListener.onAdFailed(VungleAdNetwork.this, 0, cause.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public String getName() {
        return "Vungle";
    }

    private class VungleInitListener implements InitCallback {

        @Override
        public void onSuccess() {
            if (initListener != null) {
                initListener.onInitSuccess(VungleAdNetwork.this);
                // Read from the SDK after notifying, and only when an init listener is present.
                initialized = Vungle.isInitialized();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (initListener != null) {
                // Failure details are logged, like the notification, only when an init listener
                // exists.
                LogUtil.logError("AdManager", throwable.getMessage() + throwable.getStackTrace().toString() + throwable.getLocalizedMessage());
                initListener.onInitFailed(VungleAdNetwork.this);
            }
        }

        @Override
        public void onAutoCacheAdAvailable(String s) {
        }

    }


}
