/* Stand-in for Audience Network's RewardData (the Facebook ads SDK is not served here): user id and currency
   that a rewarded ad carries. */
package com.facebook.ads;

public class RewardData {
    private final String userId;
    private final String currency;

    public RewardData(String userId, String currency) {
        this.userId = userId;
        this.currency = currency;
    }
}
