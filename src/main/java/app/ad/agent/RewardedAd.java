/*
 * Rewarded ad built on AdAgent. Loading and showing follow the interstitial pattern: the SDK load
 * callback stores the ad and reports through adCallback. While the ad is on screen, reward
 * progress is tracked in rewardState, which callers read through getRewardState. Dismissal and
 * show failure both report a close, which releases the ad and detaches the content callback.
 */
package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.lib.util.AppConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ijoysoft.adv.request.AdRequestHelper;

/**
 * Rewarded ad. rewardState is 0 before showing, 1 once shown, and 2 once the reward is earned.
 */
public class RewardedAd extends AdAgent{
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    /**
     * Starts at 0 for each instance; nothing in this class resets it.
     */
    private int rewardState = 0;

    protected RewardedAd(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    protected void loadAd(String admobId) {
        // A load failure goes straight to adCallback and ends in notifyLoaded(false).
        com.google.android.gms.ads.rewarded.RewardedAd.load(getContext(), admobId, AdRequestHelper.createAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                adCallback.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                super.onAdLoaded(ad);
                // Stored before adCallback.onAdLoaded() so a listener can show it right away.
                rewardedAd = ad;
                adCallback.onAdLoaded();
            }
        });

        if (AppConfig.debug) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    protected void clearAd() {
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    protected boolean doShow(Activity activity) {
        if (AppConfig.debug) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        // Needs an activity, so the no-argument show() never displays a rewarded ad.
        if (rewardedAd != null && activity != null) {
            if (AppConfig.debug) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show still counts as a close, so rewardState stays 0 and the ad is
                    // released.
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Set before onAdOpened so open listeners already read 1.
                    rewardState = 1;
                    adCallback.onAdOpened();
                }
            });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (AppConfig.debug) {
                        Log.e("RewardAdAgent", "onUserEarnedReward:");
                    }
                    // Dismissal does not touch rewardState, so the value reached before the close
                    // is what callers read.
                    rewardState = 2;
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Still readable after release, since clearAd leaves rewardState as it is.
     */
    @Override
    public int getRewardState() {
        return rewardState;
    }
}
