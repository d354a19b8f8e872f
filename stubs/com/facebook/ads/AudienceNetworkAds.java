/* Stand-in for Audience Network's AudienceNetworkAds (the Facebook ads SDK is not served here): initialize succeeds
   at once and is remembered for the rest of the process. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
