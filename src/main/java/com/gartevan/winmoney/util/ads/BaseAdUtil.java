/*
 * Shared state for adapters: the initialized flag and the two listener slots that AdManager sets
 * and clears, which subclasses read before notifying.
 */
package com.gartevan.winmoney.util.ads;

public abstract class BaseAdUtil implements AdUtil {
    /**
     * Public, so subclasses set it directly once their SDK init is done.
     */
    public boolean initialized;
    public AdListener loadListener;
    public InitListener initListener;

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setInitListener(InitListener initListener) {
        this.initListener = initListener;
    }
    @Override
    public void setLoadListener(AdListener loadListener){
        this.loadListener = loadListener;
    }
}
