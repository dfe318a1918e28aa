/*
 * Full-screen interstitial wrapper. loadAd requests an ad from the SDK and passes the outcome to
 * adCallback, which drives notifyLoaded. doShow installs a content callback just before showing:
 * dismissal and show failure map to close, and the on-screen event maps to open. A close runs
 * notifyClosed and the default onAdClosed, so the ad is released and clearAd detaches the
 * callback.
 */
package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.lib.util.AppConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ijoysoft.adv.request.AdRequestHelper;

public class InterstitialAd extends BaseAd{
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    protected InterstitialAd(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
    }

    @Override
    public int getAdType() {
        return 2;
    }
    @Override
    protected void loadAd(String admobId) {
        // A new load callback is made for each request. The outcome arrives later, after load()
        // has already set LOADING.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(getContext(), admobId, AdRequestHelper.createAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                adCallback.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                super.onAdLoaded(ad);
                // Stored before adCallback.onAdLoaded() so doShow finds the ad if a listener shows it
                // right away.
                InterstitialAd.this.interstitialAd = ad;
                adCallback.onAdLoaded();
            }

        });

        if (AppConfig.debug) {
            Log.v("InterstitalAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    protected void clearAd() {
        // Detaching the callback stops later SDK events from reaching this released wrapper.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    @Override
    protected boolean doShow(Activity activity) {
        // An activity is required, so the no-argument show() cannot display an interstitial.
        if (interstitialAd != null && activity != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A show failure counts as a close, so the ad is released rather than left
                    // USED.
                    adCallback.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    adCallback.onAdOpened();
                }
            });
            // show() only starts the display; the callback above reports the real open, while the
            // counter below is bumped at once.
            interstitialAd.show(activity);
            // 记录插屏广告显示
            AdRequestHelper.onInterstitialShown();
            return true;
        } else {
            return false;
        }
    }
}
