/* Stand-in for AdMob's RewardedVideoAd (Google Mobile Ads is not served here); MobileAds hands out the one instance. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void setUserId(String userId);

    void show();
}
