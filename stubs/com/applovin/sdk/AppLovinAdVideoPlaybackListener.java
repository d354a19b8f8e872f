/* Stand-in for AppLovin's AppLovinAdVideoPlaybackListener (the AppLovin SDK is not served here). */
package com.applovin.sdk;

public interface AppLovinAdVideoPlaybackListener {
    void videoPlaybackBegan(AppLovinAd ad);

    void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched);
}
