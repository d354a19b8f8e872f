/* Stand-in for Tapjoy's Tapjoy entry class (the Tapjoy SDK is not served here): connect succeeds
 * (posted to the main looper) unless a test sets connectFails; settings are accepted and ignored. */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class Tapjoy {
    /** Test switch only: when true, connect reports failure and stays not connected. */
    public static boolean connectFails = false;
    private static boolean connected;

    public static void setUserConsent(String consent) {
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setActivity(Activity activity) {
    }

    public static void setUserID(String userId) {
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
                               final TJConnectListener listener) {
        final boolean fail = connectFails;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = !fail;
                if (fail) listener.onConnectFailure();
                else listener.onConnectSuccess();
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }
}
