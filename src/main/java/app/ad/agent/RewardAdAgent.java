package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.lib.util.AppConfig;

import com.ijoysoft.adv.request.AdRequestHelper;

/**
 * Holds at most one loaded ad. rewardState starts at 0 and is changed only by the show callbacks:
 * showing sets 1, the reward callback sets 2. Nothing here resets it.
 */
public class RewardAdAgent extends AdAgent {
    private com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    private int rewardState = 0;

    protected RewardAdAgent(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
    }

    @Override
    public int getAdType() {
        return 7;
    }

    @Override
    protected void loadAd(String admobId) {
        // Loading is asynchronous. The result arrives through the callback below, so the debug log
        // after this call runs before either outcome.
        com.google.android.gms.ads.rewarded.RewardedAd.load(getContext(), admobId, AdRequestHelper.createAdRequest(),
                new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {
                super.onAdFailedToLoad(error);
                // On this path rewardedAd keeps whatever it held before; only adCallback is told.
                RewardAdAgent.this.adCallback.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad) {
                super.onAdLoaded(ad);
                // Stored before notifying, so a show started from onAdLoaded finds the ad.
                RewardAdAgent.this.rewardedAd = ad;
                RewardAdAgent.this.adCallback.onAdLoaded();
            }
        });
        if (AppConfig.debug) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    protected void clearAd() {
        if (this.rewardedAd != null) {
            // A null callback replaces the one that doShow installs, so a cleared ad no
            // longer reaches adCallback.
            this.rewardedAd.setFullScreenContentCallback(null);
            this.rewardedAd = null;
        }
    }

    @Override
    protected boolean doShow(Activity activity) {
        if (AppConfig.debug) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        // Returns false and leaves rewardState alone when nothing is loaded or no activity is
        // given.
        if (this.rewardedAd == null || activity == null) {
            return false;
        }
        if (AppConfig.debug) {
            Log.e("RewardAdAgent", "showAd:2222");
        }
        // The callback is attached before the call to show, so no event from this showing is missed.
        this.rewardedAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                RewardAdAgent.this.adCallback.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                super.onAdFailedToShowFullScreenContent(error);
                // A failed show receives an error but is reported as a dismissal too, so callers see one
                // outcome either way.
                RewardAdAgent.this.adCallback.onAdClosed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                RewardAdAgent.this.rewardState = 1;
                RewardAdAgent.this.adCallback.onAdOpened();
            }
        });
        this.rewardedAd.show(activity, new com.google.android.gms.ads.OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(com.google.android.gms.ads.rewarded.RewardItem item) {
                if (AppConfig.debug) {
                    Log.e("RewardAdAgent", "onUserEarnedReward:");
                }
                RewardAdAgent.this.rewardState = 2;
            }
        });
        // True only means the ad was handed over. Whether a reward was earned is read from
        // getRewardState.
        return true;
    }

    @Override
    public int getRewardState() {
        return this.rewardState;
    }
}
