/* Stand-in for AppLovin's AppLovinAd (the AppLovin SDK is not served here): the ad handed to listener callbacks. */
package com.applovin.sdk;

public interface AppLovinAd {
}
