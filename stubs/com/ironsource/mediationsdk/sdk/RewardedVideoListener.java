/* Stand-in for ironSource's RewardedVideoListener (the SDK is not served here). */
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

/**
 * Lacks the SDK's onRewardedVideoAdStarted and onRewardedVideoAdEnded callbacks.
 */
public interface RewardedVideoListener {
    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdClicked(Placement placement);

    void onRewardedVideoAdShowFailed(IronSourceError error);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();
}
