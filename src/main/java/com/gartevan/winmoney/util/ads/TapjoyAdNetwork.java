/*
 * Adapts the Tapjoy SDK to the BaseAdUtil contract as a lazily created singleton. init records
 * user consent and connects asynchronously; only a successful connect marks the network
 * initialized, builds the "Reward" placement against the activity and tells the init listener.
 * load requests placement content, whose readiness or failure goes to the inherited load listener,
 * and show sets the player as the Tapjoy user before showing ready content. The placement's video
 * listener and its main listener share the videoCompleted flag, which carries completion from the
 * video to the dismissal that reports the reward.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.gartevan.winmoney.util.LogUtil;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyAdNetwork extends BaseAdUtil {

    /**
     * Volatile so the double-checked locking in getInstance cannot publish a half-built instance.
     */
    private volatile static TapjoyAdNetwork instance;
    private TJPlacement placement;
    private boolean videoCompleted = false;  // set when the video completes, cleared on dismissal


    public static TapjoyAdNetwork getInstance() {
        if (instance == null) {
            synchronized (TapjoyAdNetwork.class) {
                if (instance == null) {
                    instance = new TapjoyAdNetwork();
                }
            }
        }
        return instance;
    }

    public TapjoyAdNetwork() {
    }

    @Override
    public void init(Application context, final Activity activity) {

        // Left empty, so the connect passes no extra flags.
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        Tapjoy.setUserConsent("1");

        Tapjoy.connect(context, "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Debug output is switched off only once the connect has succeeded.
                Tapjoy.setDebugEnabled(false);
                initialized = true;
                // The placement exists only after this point, so load and show do nothing until a
                // connect succeeds.
                setupPlacement(activity);
                if (initListener != null) initListener.onInitSuccess(TapjoyAdNetwork.this);
            }


            @Override
            public void onConnectFailure() {
                // On failure no placement is built and initialized is left unchanged.
                if (initListener != null) initListener.onInitFailed(TapjoyAdNetwork.this);
            }
        });
    }


    /**
     * Runs on each successful connect and replaces placement with a new one carrying fresh
     * listeners.
     */
    private void setupPlacement(final Activity activity) {
        Tapjoy.setActivity(activity);
        placement = Tapjoy.getPlacement("Reward", new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
                // A successful request with no content counts as a load failure; a request with
                // content waits for onContentReady to report success.
                if (!placement.isContentAvailable() && loadListener != null) {
                    loadListener.onAdFailed(TapjoyAdNetwork.this, 0, "onRequestSuccess noContentAvailable");
                }
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                // Tapjoy's own error code and message are passed through unchanged.
                if (loadListener != null)
                    loadListener.onAdFailed(TapjoyAdNetwork.this, tjError.code, tjError.message);
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                // The only place the load listener hears success for this network.
                if (loadListener != null) loadListener.onAdLoaded(TapjoyAdNetwork.this);
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                LogUtil.logError("TabJoyUtil", "onContentShow");
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
                // A dismissal reports a completed reward only if the video completed, and no click
                // state is passed.
                AdManager.getInstance().returnRewardToLua("1000", getName(), videoCompleted);
                videoCompleted = false;
            }

            @Override
            public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            }

            @Override
            public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            }
        });

        // Attached to the same placement so that the end of its video sets the flag
        // onContentDismiss reads.
        placement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {
            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String s) {
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                videoCompleted = true;
            }
        });
    }

    @Override
    public void load() {
        // When not connected or before the placement exists the call returns silently and no
        // listener is told.
        if (placement != null && Tapjoy.isConnected()) {
            placement.requestContent();
        }
    }

    @Override
    public boolean isReady() {
        // Both checks are needed: content must be available and also fully loaded before it can be
        // shown.
        return placement != null && placement.isContentAvailable() && placement.isContentReady();
    }

    @Override
    public void show(String playerId) {
        // The user id is set even when no content ends up being shown.
        Tapjoy.setUserID(playerId);
        if (placement != null && placement.isContentAvailable() && placement.isContentReady()) placement.showContent();
    }

    @Override
    public String getName() {
        return "Tapjoy";
    }
}
