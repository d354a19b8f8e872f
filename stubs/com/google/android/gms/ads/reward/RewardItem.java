/* Stand-in for AdMob's RewardItem (Google Mobile Ads is not served here): the reward handed to onRewarded. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
