/* Stand-in for Audience Network's RewardedVideoAd (the Facebook ads SDK is not served here). Show uses the
   loaded ad up and plays, on the main looper: impression, video completed, closed. Nothing is clicked by itself. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StubAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setRewardData(RewardData rewardData) {
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onLoggingImpression(RewardedVideoAd.this);
                    l.onRewardedVideoCompleted();
                    l.onRewardedVideoClosed();
                }
            }
        });
    }
}
