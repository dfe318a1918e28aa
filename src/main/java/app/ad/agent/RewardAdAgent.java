package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.lib.util.AppConfig;

import com.ijoysoft.adv.request.AdRequestManager;

/**
 * Holds at most one loaded ad. rewardState starts at 0 and is changed only by the show callbacks:
 * e sets 1, the reward callback sets 2. Nothing here resets it.
 */
public class RewardAdAgent extends AdAgent {
    private com.google.android.gms.ads.h0.a_2 rewardedAd;
    private int rewardState = 0;

    protected RewardAdAgent(Context context, String str, String str2, int i2, int i3) {
        super(context, str, str2, i2, i3);
    }

    @Override
    public int getAdType() {
        return 7;
    }

    @Override
    protected void loadAd(String str) {
        // Loading is asynchronous. The result arrives through the callback below, so the debug log
        // after this call runs before either outcome.
        com.google.android.gms.ads.h0.a_2.b(getContext(), str, AdRequestManager.createAdRequest(),
                new com.google.android.gms.ads.h0.b_2() {
            @Override
            public void a(com.google.android.gms.ads.m mVar) {
                super.a(mVar);
                // On this path rewardedAd keeps whatever it held before; only adCallback is told.
                RewardAdAgent.this.adCallback.onAdFailedToLoad(mVar);
            }

            @Override
            public void b(com.google.android.gms.ads.h0.a_2 ad) {
                super.b(ad);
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
        com.google.android.gms.ads.h0.a_2 ad = this.rewardedAd;
        if (ad != null) {
            // c(null) replaces the listener that doShow installs through c, so a cleared ad no
            // longer reaches adCallback.
            ad.c(null);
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
        // The listener is attached before the call to d, so no event from this showing is missed.
        this.rewardedAd.c(new com.google.android.gms.ads.l() {
            @Override
            public void b() {
                super.b();
                RewardAdAgent.this.adCallback.onAdDismissed();
            }

            @Override
            public void c(com.google.android.gms.ads.a_2 error) {
                super.c(error);
                // c receives an error but is reported as a dismissal too, so callers see one
                // outcome either way.
                RewardAdAgent.this.adCallback.onAdDismissed();
            }

            @Override
            public void e() {
                super.e();
                RewardAdAgent.this.rewardState = 1;
                RewardAdAgent.this.adCallback.onAdClosed();
            }
        });
        this.rewardedAd.d(activity, new com.google.android.gms.ads.q() {
            @Override
            public void a(com.google.android.gms.ads.g0.a_2 item) {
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
