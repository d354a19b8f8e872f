/*
 * Contract for one ad-network adapter: AdManager sets listeners, calls init then load, checks
 * isReady, calls show, and uses getName as the cooldown key.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

public interface AdUtil {
    void init(Application application,Activity activity);
    void load();
    boolean isReady();
    void show(String placement);
    boolean isInitialized();
    void setInitListener(InitListener listener);
    void setLoadListener(AdListener listener);
    String getName();
}
