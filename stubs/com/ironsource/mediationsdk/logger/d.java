/* Stand-in for ironSource's log listener (the SDK is not served here), under its obfuscated name. */
package com.ironsource.mediationsdk.logger;

public interface d {
    void a_(IronSourceLogger.IronSourceTag tag, String message, int level);
}
