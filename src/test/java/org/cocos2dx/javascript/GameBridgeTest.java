/*
 * Robolectric tests that start AppActivity as the app does and then call the game script's static
 * handlers in GameNative, GameScreen, GameRank and GameShare. They check visibility, stored show
 * counts, started intents and open dialogs. start() signs in with nulls before building the
 * activity, so the ranking tests find the signed-out state they expect. The handlers are static
 * and read state such as GameNative.mNativeview that the activity's setup provides, so the
 * activity must exist before any of them is called. waitForBackground is shared with GameUmengTest
 * for work that leaves the main thread.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.dialog.RateDialog;
import app.ads.view.AdViewIds;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ijoysoft.adv.request.AdRequestHelper;
import com.ijoysoft.appwall.display.AppWallDisplayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The game script's handlers, through AppActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    /**
     * The controller is kept so a test can send a configuration change to the same activity
     * instance.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        GoogleSignIn.signIn(null, null);
        AdRequestHelper.onAppResumed();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Reads "shows_" plus the ad type from the "ad_frequency" preferences, defaulting to 0. For
     * example, shows(2) reads "shows_2", the interstitial count.
     */
    private int shows(int adType) {
        return activity.getSharedPreferences("ad_frequency", Context.MODE_PRIVATE).getInt("shows_" + adType, 0);
    }

    @Test
    public void nativeOpenAndHideToggleTheBottomAdView() {
        GameNative.SFC_native_hide();
        assertEquals(View.GONE, GameNative.mNativeview.getVisibility());
        GameNative.SFC_native_open();
        assertEquals(View.VISIBLE, GameNative.mNativeview.getVisibility());
    }

    @Test
    public void adStatusIsYesOnlyWhileABannerIsLoaded() {
        // The main looper is idled first so the banner finishes loading before its status is read.
        ShadowLooper.idleMainLooper();
        assertEquals("yes", GameNative.SFC_return_ad_status());
        // Releasing the ad turns the status to "no" at once, without idling.
        GameNative.ctn.releaseAd();
        assertEquals("no", GameNative.SFC_return_ad_status());
    }

    @Test
    public void welcomeShowsTheFeatureInterstitial() {
        ShadowLooper.idleMainLooper();
        GameScreen.SFC_welcome();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shows(2));
    }

    @Test
    public void exitShowsTheExitInterstitialThenExitsOrExitsAtOnceWithoutOne() {
        ShadowLooper.idleMainLooper();
        // The first exit shows the exit interstitial and then exits, so the count reaches 1. The
        // second exit leaves the count at 1 and still exits, meaning it exits at once with no
        // interstitial.
        assertEquals("System.exit(0)", exitMessage());
        assertEquals(1, shows(2));
        assertEquals("System.exit(0)", exitMessage());
        assertEquals(1, shows(2));
    }

    /**
     * Installs NoExit so that System.exit throws a SecurityException naming the status. The method
     * returns that message, or null if no exit happened by the time the looper is idle. The
     * previous manager is restored in finally so later tests run without NoExit.
     */
    @SuppressWarnings("removal")
    private String exitMessage() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new StartExample.NoExit());
        try {
            GameScreen.SFC_exit();
            // The exit can come after the interstitial in posted work, so the looper is idled
            // inside the try to let the exception surface here.
            ShadowLooper.idleMainLooper();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void rateUsOpensTheStorePage() {
        GameScreen.SFC_rateus();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=free.fruit.match.watermelon"), intent.getData());
    }

    @Test
    public void giftWallShowsThePromotedAppsAndNothingOnceAllAreInstalled() {
        GameScreen.SFC_gift_wall();
        assertTrue(AppWallDisplayManager.isShowing());
        StringBuilder texts = new StringBuilder();
        StartExample.collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        ShadowDialog.getLatestDialog().dismiss();
        // The collected texts are the failure message, so a failed run shows what the wall did
        // display.
        assertTrue(texts.toString(), texts.toString().contains("[Example Puzzle]") && texts.toString().contains("[Example Cards]"));
        // Registering a launcher activity for each promoted package makes the package manager
        // report both as installed. With both installed, the second call shows no wall.
        for (String app : new String[]{"com.example.puzzle", "com.example.cards"}) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = app;
            launcher.activityInfo.name = app + ".Main";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app), launcher);
        }
        GameScreen.SFC_gift_wall();
        assertFalse(AppWallDisplayManager.isShowing());
    }

    @Test
    public void aRotationKeepsTheActivityAndTurnsTheOpenRateDialog() {
        RateDialog.launchRateDialog(activity, (submitted, ignored) -> { }, false, false, true, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The "+land" qualifier switches resources to landscape, and the configuration is then
        // read back from the application.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        controller.configurationChange(landscape);
        // The same instance after the change shows that the activity handles the rotation itself
        // instead of being recreated.
        assertSame(activity, controller.get());
        // the system hands the new configuration to every window of the app
        dialog.getWindow().getDecorView().dispatchConfigurationChanged(landscape);
        assertTrue(dialog.isShowing());
        // After the dispatch, the dialog is still showing, with its layout turned horizontal and
        // its title still filled.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) dialog.findViewById(AdViewIds.DIALOG_LAYOUT)).getOrientation());
        assertTrue(((TextView) dialog.findViewById(AdViewIds.AD_TITLE)).getText().length() > 0);
    }

    @Test
    public void rankingSignsInFirstThenOpensTheLeaderboard() {
        GameRank.ranking();
        // While signed out, ranking starts the sign-in flow instead of the leaderboard.
        assertEquals("com.google.android.gms.auth.SIGN_IN", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        GoogleSignIn.signIn(activity, new GoogleSignInAccount("player"));
        GameRank.ranking();
        Intent leaderboard = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("leaderboard_best_score", leaderboard.getStringExtra("leaderboard_id"));
    }

    @Test
    public void scoresAreSubmittedOnlyWhenSignedIn() {
        // 11 is sent before sign-in and must not appear; 12 is sent after and must be the last
        // score held.
        GameRank.updatescore(11);
        GoogleSignIn.signIn(activity, new GoogleSignInAccount("player"));
        GameRank.updatescore(12);
        GameRank.ranking();
        long[] scores = shadowOf(activity).getNextStartedActivityForResult().intent.getLongArrayExtra("scores");
        assertEquals(12, scores[scores.length - 1]);
        assertTrue(Arrays.stream(scores).noneMatch(score -> score == 11));
    }

    @Test
    public void sharePictureSendsTheFileAsAContentUri() throws Exception {
        File picture = new File(activity.getFilesDir(), "shot.png");
        // createNewFile returns false if the file already exists, which would fail the test here.
        assertTrue(picture.createNewFile());
        GameShare.SFC_share_picture(picture.getPath());
        waitForBackground();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The files directory maps to the "files" path under the app's fileprovider authority.
        assertEquals(Uri.parse("content://free.fruit.match.watermelon.fileprovider/files/shot.png"),
                intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareGameStartsAChooserForTheText() {
        GameShare.SFC_share_game();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
    }

    /**
     * Queues a latch countdown on the BackgroundTasks executor and asserts that it runs within 10
     * seconds. It then idles the main looper so results posted back to the main thread are
     * delivered.
     */
    static void waitForBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        app.lib.util.BackgroundTasks.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }
}
