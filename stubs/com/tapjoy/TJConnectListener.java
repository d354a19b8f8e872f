/* Stand-in for Tapjoy's TJConnectListener (the Tapjoy SDK is not served here). */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
