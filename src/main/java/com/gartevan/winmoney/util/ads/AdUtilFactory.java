/*
 * Maps a platform name to that network's singleton adapter, after AdManager has filtered names
 * against SUPPORTED_PLATFORMS.
 */
package com.gartevan.winmoney.util.ads;

public class AdUtilFactory {
    /**
     * AdManager.filterSupported matches against these names exactly and case-sensitively; each has
     * its own case in createAdUtil.
     */
    public static final String[] SUPPORTED_PLATFORMS = {
            "Mintegral",
            "Google",
            "Tapjoy",
            "Facebook",
            "Unity",
            "Inmobi",
            "Vungle",
            "IronSource",
            "Applovin"
    };

    /**
     * Returns a shared singleton, so repeated calls with one name give the same object and its
     * state; a null name throws, because a String switch calls hashCode.
     */
    public static AdUtil createAdUtil(String adNetwork){
        AdUtil adUtil = null;
        switch (adNetwork) {
            case "Mintegral":
                adUtil = MintegralAdNetwork.getInstance();
                break;
            case "Google":
                adUtil = GoogleAdUtil.getInstance();
                break;
            case "IronSource":
                adUtil = IronSourceAdUtil.getInstance();
                break;
            case "Tapjoy":
                adUtil = TapjoyAdNetwork.getInstance();
                break;
            case "Vungle":
                adUtil = VungleAdNetwork.getInstance();
                break;
            case "Facebook":
                adUtil = FacebookAdUtil.getInstance();
                break;
            case "Unity":
                adUtil = UnityAdNetwork.getInstance();
                break;
            case "Applovin":
                adUtil = ApplovinAdUtil.getInstance();
                break;
            case "Inmobi":
                adUtil = InmobiAdUtil.getInstance();
                break;
            // Any other name falls back to the Mintegral adapter.
            default:
                adUtil = MintegralAdNetwork.getInstance();
                break;
        }
        return adUtil;
    }
}
