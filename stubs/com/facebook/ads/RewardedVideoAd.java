/* Stand-in for Audience Network's RewardedVideoAd (the Facebook ads SDK is not served here). Show uses the
   loaded ad up and plays, on the main looper: impression, video completed, closed. Nothing is clicked by itself.
   A test may set closedEarly: the player then closes the ad before its video completes. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StubAd<RewardedVideoAdListener> {
    /** Test switch only: when true, the player closes the ad before its video completes. */
    public static boolean closedEarly = false;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setRewardData(RewardData rewardData) {
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final boolean completed = !closedEarly;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onLoggingImpression(RewardedVideoAd.this);
                    if (completed) {
                        l.onRewardedVideoCompleted();
                    }
                    l.onRewardedVideoClosed();
                }
            }
        });
    }
}
