/* Stand-in for InMobi's InMobiSdk (the InMobi SDK is not served here): init needs no work and nothing logs. */
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    public enum LogLevel { DEBUG }

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
    }

    public static void setLogLevel(LogLevel logLevel) {
    }
}
