/*
 * Adapts Unity Ads rewarded video to the BaseAdUtil contract as a lazily created singleton. init
 * marks the network initialized and tells the init listener before starting the SDK with one
 * shared UnityAdsListener. That listener reports readiness and errors to the inherited load
 * listener and tracks a click state across start, click and finish. load answers from the SDK's
 * current readiness, except for the first call after init, which is left to the ready callback.
 * show attaches the player id as server-id metadata before playing, and a finish reports
 * completion with the click state to AdManager.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.PlayerMetaData;

public class UnityAdNetwork extends BaseAdUtil {

    private static UnityAdNetwork instance;
    private Activity activity;
    private String gameId = "YOUR_UNITY_GAME_ID";
    private boolean testMode = false;
    private String placementId = "rewardedVideo";
    /**
     * Click state sent with each reward: "-1" before a show, "0" after start, "1" after a click;
     * each finish resets it.
     */
    private String rewardState = "-1";
    /**
     * Set by init and cleared by the next load, which then returns without telling the load
     * listener.
     */
    private boolean justInitialized;
    private UnityAdsListener listener;

    private UnityAdNetwork() {
    }


    public static UnityAdNetwork getInstance() {
        if (instance == null) {
            synchronized (UnityAdNetwork.class) {
                if (instance == null) {
                    instance = new UnityAdNetwork();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Application context, Activity activity) {
        // Created once, so repeated init calls pass the same listener object to the SDK.
        if (listener == null) {
            listener = new UnityAdsListener();
        }
        this.activity = activity;
        initialized = true;
        justInitialized = true;
        // The init listener hears success before UnityAds.initialize runs, so that success does
        // not depend on the SDK starting.
        if (initListener != null) initListener.onInitSuccess(this);
        UnityAds.initialize(activity, gameId, listener, testMode);
    }

    @Override
    public void load() {
        if (justInitialized) {
            // The first load after init is answered by the listener's ready callback
            justInitialized = false;
            return;
        }
        // Example: after init and a first load, a second load with the placement ready calls
        // onAdLoaded at once; if not ready it reports failure with code 0 and an empty message.
        if (isReady()) {
            if (loadListener != null) loadListener.onAdLoaded(this);
        } else {
            if (loadListener != null)
                loadListener.onAdFailed(this, 0, "");
        }
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(placementId);
    }

    @Override
    public void show(String playerId) {
        if (UnityAds.isReady(placementId)) {
            // Metadata is committed before show so the player id goes with this view.
            PlayerMetaData playerMetaData = new PlayerMetaData(activity);
            playerMetaData.setServerId(playerId);
            playerMetaData.commit();
            UnityAds.show(activity, placementId);
        }
    }

    @Override
    public String getName() {
        return "Unity";
    }

    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            // Fires for whichever zone becomes ready; the zone id is not compared with
            // placementId.
            if (loadListener != null) loadListener.onAdLoaded(UnityAdNetwork.this);
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            rewardState = "0";
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            // COMPLETED reports true and SKIPPED false; ERROR reports nothing but still resets the
            // click state below.
            if (result == UnityAds.FinishState.COMPLETED) {
                AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), true, rewardState);
            } else if (result == UnityAds.FinishState.SKIPPED) {
                AdManager.getInstance().returnRewardToLuaWithClick("1000", getName(), false, rewardState);
            } else if (result == UnityAds.FinishState.ERROR) {
            }
            rewardState = "-1";
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Error type and message are joined with "_", and 0 stands in the code slot.
            if (loadListener != null)
                loadListener.onAdFailed(UnityAdNetwork.this, 0, error.toString() + "_" + message);
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        }

        @Override
        public void onUnityAdsClick(String placementId) {
            rewardState = "1";
        }
    }
}
