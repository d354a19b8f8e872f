/* Stand-in for Mintegral's RewardVideoListener (the Mintegral SDK is not served here). */
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String placementId);

    void onVideoLoadSuccess(String unitId);

    void onVideoLoadFail(String errorMessage);

    void onAdShow();

    void onShowFail(String errorMessage);

    void onVideoAdClicked(String unitId);

    void onVideoComplete(String unitId);

    void onEndcardShow(String unitId);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
