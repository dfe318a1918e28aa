package app.ad.fallback;

import android.app.Activity;

import app.ads.view.AdManager;

/**
 * The interstitial shown on a return to the app when no app-open ad is.
 */
public class FallbackAdManager {
    private static final FallbackAdManager INSTANCE = new FallbackAdManager();

    public static FallbackAdManager getInstance() {
        return INSTANCE;
    }

    public void showInterstitial(Activity activity, Runnable onClosed) {
        AdManager.getInstance().showFullScreenAd(AdManager.FALLBACK_INTERSTITIAL, activity, onClosed);
    }
}
