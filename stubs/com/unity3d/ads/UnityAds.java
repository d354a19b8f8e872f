/* Stand-in for Unity Ads' UnityAds (the Unity Ads SDK is not served here): after initialize the one
 * placement "rewardedVideo" is ready and stays ready (the SDK keeps an ad cached); a show plays start,
 * then a completed finish. Callbacks are posted to the main looper. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, SHOW_ERROR, INTERNAL_ERROR }

    public enum PlacementState { READY, NOT_AVAILABLE, WAITING }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsExtendedListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, final IUnityAdsExtendedListener adsListener,
                                  boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                adsListener.onUnityAdsReady(PLACEMENT);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready && PLACEMENT.equals(placementId);
    }

    /** Without a ready ad nothing happens. */
    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) return;
        final IUnityAdsExtendedListener current = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUnityAdsStart(placementId);
                current.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
