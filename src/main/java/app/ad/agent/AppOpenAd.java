/*
 * Wraps a full-screen app-open ad from the Google Mobile Ads SDK in the BaseAd state machine.
 * BaseAd.load() sets LOADING, which stamps requestTime here, then calls loadAd. The SDK load
 * callback stores the ad, stamps loadedTime and reports success through adCallback. getState adds
 * two age limits on top of the stored state, so a stale request or an old cached ad reads as
 * FAILED while the field itself is unchanged. doShow marks a full-screen ad as showing in
 * AdRequestHelper and installs a content callback that clears that flag and reports close or open.
 */
package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.lib.util.AppConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.ijoysoft.adv.request.AdRequestHelper;

public class AppOpenAd extends BaseAd{
    private final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback();
    // 记录请求和加载完成时刻，用于超时判断
    private long requestTime,loadedTime;
    private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd;

    protected AppOpenAd(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
    }

    @Override
    public int getAdType() {
        // Type 6 is the code BaseAd.createAd maps to this class; notifyOpened passes it to
        // AdRequestHelper.onAdOpened.
        return 6;
    }

    @Override
    protected void loadAd(String admobId) {
        requestTime = SystemClock.elapsedRealtime();
        // The result arrives later on loadCallback. requestTime is stamped again just above, so
        // the five-minute limit counts from the actual request.
        com.google.android.gms.ads.appopen.AppOpenAd.load(getContext(),admobId, AdRequestHelper.createAdRequest(),1, loadCallback);

        if (AppConfig.debug) {
            Log.v("AppOpenAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    protected void clearAd() {
        // Only the reference is dropped and the state is left alone. After a direct call, a LOADED
        // ad stays LOADED, but doShow returns false and nothing is marked used.
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    @Override
    public int getState() {
        int state = super.getState();
        if (state == BaseAd.STATE_LOADING) {
            // Example: a request 301000 ms old is over 300000 ms and reads as FAILED, while the
            // stored state still says LOADING.
            long elapsed = SystemClock.elapsedRealtime() - requestTime;
            // 5分钟超时
            if (elapsed > 5 * 60 * 1000) {
                state = BaseAd.STATE_FAILED;
            }
        }else if (state == BaseAd.STATE_LOADED) {
            // 4 * 3600 * 1000 = 14400000 ms, which fits in an int. loadedTime comes from the SDK
            // load callback, not from BaseAd's loadTime.
            long elapsed = SystemClock.elapsedRealtime() - loadedTime;
            // 4小时超时
            if (elapsed > 4 * 3600 * 1000) {
                state = BaseAd.STATE_FAILED;
            }
        }
        return state;
    }

    @Override
    public void setState(int state) {
        // Restarts the request clock whenever a caller moves the ad back to LOADING, so an old
        // request time cannot make a fresh load look expired.
        if (state == BaseAd.STATE_LOADING) {
            requestTime = SystemClock.elapsedRealtime();
        }
        super.setState(state);
    }

    @Override
    protected boolean doShow(Activity activity) {
        // Needs both a loaded ad and an activity. BaseAd.show() passes null, so only
        // showAd(activity) can display this ad.
        if (appOpenAd != null && activity != null) {
            // The flag is set before show(), so lifecycle code sees a full-screen ad in progress
            // even before the SDK reports it on screen.
            AdRequestHelper.setFullScreenAdShowing(true);
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback());
            appOpenAd.show(activity);
            return true;
        }
        return false;
    }
    /**
     * Load results from the SDK. Success and failure both end in adCallback, which turns them into
     * notifyLoaded(true) or notifyLoaded(false).
     */
    private class AppOpenLoadCallback extends com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback{
        @Override
        public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd ad) {
            // Recorded before adCallback.onAdLoaded() so getState already sees the fresh time
            // while listeners handle the load.
            loadedTime = SystemClock.elapsedRealtime();
            AppOpenAd.this.appOpenAd = ad;
            adCallback.onAdLoaded();
        }
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            adCallback.onAdFailedToLoad(error);
        }
    }
    private class AppOpenContentCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Clearing the flag on dismissal lets the next activity start consider an app-open or
            // fallback ad again. The close then goes through notifyClosed, whose default
            // onAdClosed releases the ad.
            AdRequestHelper.setFullScreenAdShowing(false);
            adCallback.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            AdRequestHelper.setFullScreenAdShowing(false);
            // Called when fullscreen content failed to show; reported as a close, like the other
            // full-screen ads.
            adCallback.onAdClosed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Reports OPENED once; notifyOpened ignores repeats because it only acts while the
            // state is below OPENED.
            AdRequestHelper.setFullScreenAdShowing(true);
            // Called when fullscreen content is shown.
            adCallback.onAdOpened();
        }
    }
}
