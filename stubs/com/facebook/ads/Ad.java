/* Stand-in for Audience Network's Ad (the Facebook ads SDK is not served here): the ad object handed to listeners. */
package com.facebook.ads;

public interface Ad {
}
