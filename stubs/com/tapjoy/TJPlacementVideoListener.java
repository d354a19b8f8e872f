/* Stand-in for Tapjoy's TJPlacementVideoListener (the Tapjoy SDK is not served here). */
package com.tapjoy;

public interface TJPlacementVideoListener {
    void onVideoStart(TJPlacement placement);

    void onVideoError(TJPlacement placement, String message);

    void onVideoComplete(TJPlacement placement);
}
