/* Stand-in for ironSource's LogListener (the SDK is not served here). */
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int level);
}
