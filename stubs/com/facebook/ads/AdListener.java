/* Stand-in for Audience Network's AdListener (the Facebook ads SDK is not served here): the callbacks common to all ad types. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
