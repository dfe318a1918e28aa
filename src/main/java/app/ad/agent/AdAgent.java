/*
 * Abstract BaseAd that adds a reward-progress query; RewardedAd extends it and reports 0, 1 or 2
 * through getRewardState.
 */
package app.ad.agent;

import android.content.Context;

public abstract class AdAgent extends BaseAd{
    protected AdAgent(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
    }
    public abstract int getRewardState();
}
