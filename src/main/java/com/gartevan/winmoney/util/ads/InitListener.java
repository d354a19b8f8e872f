/*
 * Reports the outcome of an adapter's init; AdManager handles both cases on the UI thread.
 */
package com.gartevan.winmoney.util.ads;

public interface InitListener {
    void onInitSuccess(AdUtil adUtil);
    void onInitFailed(AdUtil adUtil);
}
