/*
 * Drives AppActivity through Robolectric pause, stop, restart and resume with the system clock
 * moved forward. It checks which full-screen ad a return showed by reading per-type show counters
 * in the ad_frequency preferences.
 */
package app.ad.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ad.dialog.CustomProgressDialog;
import app.ad.dialog.RateDialog;
import app.ads.view.AdManager;

import com.ijoysoft.adv.request.AdRequestHelper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Returns to the app, as the callbacks that GameApplication registers see them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenLifecycleCallbacksTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        // The full-screen flag is static, so it is cleared in case an earlier test left it set.
        AdRequestHelper.onAppResumed();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the main-thread work posted during launch before the test starts.
        ShadowLooper.idleMainLooper();
    }

    private void returnAfter(Duration away) {
        controller.pause().stop();
        ShadowSystemClock.advanceBy(away);
        controller.restart().resume();
        // Lets the work posted by the resume run before the counters are read.
        ShadowLooper.idleMainLooper();
    }

    private int shows(int adType) {
        // Reads the count stored under shows_ followed by the type, or 0 when none was recorded.
        return controller.get().getSharedPreferences("ad_frequency", Context.MODE_PRIVATE).getInt("shows_" + adType, 0);
    }

    @Test
    public void aLongGapShowsTheLoadedAppOpenAd() {
        returnAfter(Duration.ofSeconds(61));
        assertEquals(1, shows(6));
        assertEquals(0, shows(2));
    }

    @Test
    public void aLongGapWithoutAnAppOpenAdShowsTheFallbackInterstitial() {
        // Releasing the loaded app-open ad leaves nothing of type 6 to show, so type 2 takes the
        // single show.
        AdManager.getInstance().getAppOpenAd().release();
        returnAfter(Duration.ofSeconds(61));
        assertEquals(0, shows(6));
        assertEquals(1, shows(2));
        assertTrue(AdManager.getInstance().isAdEnable(AdManager.APP_OPEN));
    }

    @Test
    public void aShortGapShowsNothing() {
        // Twenty seconds away moves neither counter.
        returnAfter(Duration.ofSeconds(20));
        assertEquals(0, shows(6));
        assertEquals(0, shows(2));
    }

    @Test
    public void aMinuteAwayClearsTheAppOpenAdSoTheNextReturnShowsNone() {
        // With the flag set, the first return counts as coming back from a full-screen ad; the
        // test expects no type 6 show over both 61-second returns.
        AdRequestHelper.setFullScreenAdShowing(true);
        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        controller.restart().resume();
        returnAfter(Duration.ofSeconds(61));
        assertEquals(0, shows(6));
    }

    @Test
    public void dialogsCloseWithTheirActivity() {
        AppActivity activity = controller.get();
        CustomProgressDialog.showDialog(activity, false);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        RateDialog.launchRateDialog(activity, null, false, false, false, false);
        android.app.Dialog rate = ShadowDialog.getLatestDialog();
        // Destroying the activity has to close both dialogs it opened, with no dismiss call from
        // the test.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        assertFalse(rate.isShowing());
    }
}
