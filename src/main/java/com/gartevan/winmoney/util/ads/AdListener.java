/*
 * Callback pair a caller receives when an ad network's load succeeds or fails.
 */
package com.gartevan.winmoney.util.ads;

public interface AdListener {
    void onAdLoaded(AdUtil adUtil);
    void onAdFailed(AdUtil adUtil, int error, String msg);
}
