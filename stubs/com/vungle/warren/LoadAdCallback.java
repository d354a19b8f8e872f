/* Stand-in for Vungle's LoadAdCallback (the Vungle SDK is not served here). */
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable cause);
}
