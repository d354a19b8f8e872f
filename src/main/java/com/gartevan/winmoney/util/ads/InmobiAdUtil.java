/*
 * Adapts an InMobi interstitial to AdUtil. init starts the SDK with debug logging and reports
 * success at once. Each load builds a new interstitial for placementId with its own event listener
 * and loads it. The listener passes load success or failure to AdManager, records when rewards
 * unlock, and on dismissal reports a reward whose completion is that flag. The other events only
 * call the default implementation.
 */
package com.gartevan.winmoney.util.ads;

import android.app.Activity;
import android.app.Application;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InmobiAdUtil extends BaseAdUtil {
    private static InmobiAdUtil instance;
    private Activity activity;
    private InMobiInterstitial interstitial;
    /**
     * The placement the interstitial is created for, passed as a long to the SDK constructor.
     */
    private long placementId = 1558648094897L;
    private boolean rewardsUnlocked = false;  // set when rewards unlock, cleared on dismissal
    private InmobiAdUtil(){}

    public static InmobiAdUtil getInstance(){
        if (instance == null) {
            synchronized (InmobiAdUtil.class) {
                if (instance == null) {
                    instance = new InmobiAdUtil();
                }
            }
        }
        return instance;
    }
    @Override
    public void init(Application application, Activity activity) {
        InMobiSdk.init(application, "YOUR_INMOBI_ACCOUNT_ID");
        // Debug logging is turned on each time init runs.
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        this.activity = activity;
        initialized = true;
        if (initListener != null) {
            initListener.onInitSuccess(this);
        }
    }

    @Override
    public void load() {
        // A new interstitial is made on every load, so isReady and show refer to the latest one.
        createAd();
        interstitial.load();
    }

    @Override
    public boolean isReady() {
        return interstitial != null&&interstitial.isReady();
    }

    private void createAd(){
        interstitial = new InMobiInterstitial(activity, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                super.onAdLoadSucceeded(inMobiInterstitial);
                if (loadListener != null) {
                    loadListener.onAdLoaded(InmobiAdUtil.this);
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                if (loadListener != null) {
                    // This callback gives no numeric code, so 0 is sent and AdManager reports
                    // "loadError:0_" plus the status message.
                    loadListener.onAdFailed(InmobiAdUtil.this, 0, inMobiAdRequestStatus.getMessage());
                }
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                super.onAdReceived(inMobiInterstitial);
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayed(inMobiInterstitial);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                // Dismissal counts as a completed reward only if the rewards were unlocked.
                AdManager.getInstance().returnRewardToLua("1000", InmobiAdUtil.this.getName(), rewardsUnlocked);
                // Cleared after reporting so the next interstitial starts with no reward.
                rewardsUnlocked = false;
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                super.onUserLeftApplication(inMobiInterstitial);
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                // Only recorded here; it is reported when the ad is dismissed.
                rewardsUnlocked = true;
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
            }
        });
    }

    @Override
    public void show(String placement) {
        // The placement argument is not used by this adapter.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }

    @Override
    public String getName() {
        return "Inmobi";
    }
}
