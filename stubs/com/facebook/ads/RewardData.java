/* Stand-in for Audience Network's RewardData (the Facebook ads SDK is not served here): user id and currency
   that a rewarded ad carries. */
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency) {
    }
}
