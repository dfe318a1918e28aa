/*
 * Activity callbacks that decide, when an activity starts after the app was away, whether to show
 * an app-open ad or a fallback interstitial. Create, pause, stop and start all stamp
 * lastActiveTime, so the gap measured in onActivityStarted is the time since the last such event.
 * Nothing is shown while another full-screen ad or the app wall is up. A cached app-open ad is
 * cleared after more than a minute away, and destroying an activity dismisses the progress and
 * rate dialogs tied to it.
 */
package app.ad.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import app.ads.view.AdManager;
import app.ad.core.config.AdConfig;
import app.ad.dialog.CustomProgressDialog;
import app.ad.dialog.RateDialog;
import app.ad.core.frequency.AdFrequency;
import app.ad.fallback.FallbackAdManager;

import com.ijoysoft.adv.request.AdRequestHelper;
import com.ijoysoft.appwall.display.AppWallDisplayManager;

/**
 * app启动的时候显示广告
 */
public class AppOpenLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
    private long lastActiveTime;
    /**
     * Set on every creation, so the start that follows a new activity's creation is never treated
     * as a return to the app.
     */
    private boolean firstStartPending;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActiveTime = SystemClock.elapsedRealtime();
        firstStartPending = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CustomProgressDialog.dismissForActivity(activity);
        RateDialog.dismissForActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdRequestHelper.onAppResumed();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        long currentTime = SystemClock.elapsedRealtime();
        if (firstStartPending) {
            firstStartPending = false;
        } else {
            // Example: stopped at 10000 ms and started at 70500 ms gives 60500 ms, which is also
            // enough for the one-minute clear below.
            long interval = currentTime - lastActiveTime;
            if (!AdRequestHelper.isFullScreenAdShowing() && !AppWallDisplayManager.isShowing()) {
                // A value of -1 marks the first-load case, which ignores the gap. max() then falls
                // back to AdConfig's interval.
                boolean firstLoad = AdRequestHelper.getAppOpenInterval() == -1;
                // The larger of the two intervals wins. With 30000 and 10000, a 45000 ms gap
                // qualifies and a 20000 ms gap does not.
                boolean longGap = interval >= Math.max(AdRequestHelper.getAppOpenInterval(), AdConfig.getInterval());
                boolean shown = false;
                // If the app-open ad is not ready, a load is started so it can be shown on a later
                // return.
                if ((firstLoad || longGap) && AdRequestHelper.getAppOpenChecker().accept(activity)) {
                    if (AdManager.getInstance().isAdEnable("ADMOB_APP_OPEN")) {
                        AdFrequency.recordShow(0);
                        AdManager.getInstance().showAd(activity, null);
                        shown = true;
                    } else {
                        AdManager.getInstance().loadAd("ADMOB_APP_OPEN");
                    }
                }
                // The fallback needs a real long gap, so the first-load case alone never triggers
                // it.
                if (!shown && longGap && AdRequestHelper.getFallbackAdChecker().accept(activity)) {
                    FallbackAdManager.getInstance().showInterstitial(activity, null);
                }
            }
            // 超过1分钟清除开屏广告
            if (interval > 60 * 1000) {
                AdManager.getInstance().getAppOpenAd().clearAd();
            }
        }
        // Stamped last, so the next gap counts from this start.
        lastActiveTime = currentTime;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }
}
