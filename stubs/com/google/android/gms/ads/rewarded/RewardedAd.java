// Stand-in for the ad SDK: a rewarded ad that shows, rewards and dismisses at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public class RewardedAd extends FullScreenAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        StandIn.answer(adUnitId, loadCallback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The reward is fixed at 1 "coins" here, not the reward the SDK would configure.
        showWith(() -> rewardListener.onUserEarnedReward(new RewardItem("coins", 1)));
    }
}
