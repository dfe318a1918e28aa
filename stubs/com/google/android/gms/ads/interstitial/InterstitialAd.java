// Stand-in for the ad SDK: an interstitial ad that shows and dismisses at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        StandIn.answer(adUnitId, loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        showWith(null);
    }
}
