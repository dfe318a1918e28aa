/*
 * A walkthrough that starts AppActivity under Robolectric, calls each game-script handler in turn,
 * and prints what it returned, showed or started; it asserts nothing. Order matters. started()
 * consumes each started intent, so each print shows only the intent just started. Sign-in comes
 * between the two updatescore calls. Analytics counters are read only after a pause. Exit goes
 * last, because NoExit turns its System.exit into an exception. collectTexts and NoExit are
 * package-private so the other test classes reuse them.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import free.fruit.match.watermelon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The start: AppActivity under Robolectric, then the game script's calls, each with what it
 * returned, showed or started. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private AppActivity activity;

    @Test
    public void start() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // Idling lets the banner load before SFC_return_ad_status is printed.
        ShadowLooper.idleMainLooper();

        GameNative.SFC_native_hide();
        print("SFC_native_hide", "bottom ad view " + visibility(GameNative.mNativeview));
        GameNative.SFC_native_open();
        print("SFC_native_open", "bottom ad view " + visibility(GameNative.mNativeview));
        print("SFC_return_ad_status", "returned " + GameNative.SFC_return_ad_status());

        GameScreen.SFC_welcome();
        ShadowLooper.idleMainLooper();
        print("SFC_welcome", "interstitials shown so far: " + interstitialsShown());

        GameScreen.SFC_rateus();
        print("SFC_rateus", "started " + started());
        GameScreen.launchAppDetail();
        print("launchAppDetail", "started " + started());

        GameScreen.SFC_gift_wall();
        print("SFC_gift_wall", "showed " + appWall());
        // Dismissing the wall keeps it from staying the latest dialog for later steps.
        ShadowDialog.getLatestDialog().dismiss();

        GameRank.ranking();
        print("ranking", "started " + started());
        // 700 is sent while signed out and 1200 after sign-in, so the two prints show which score
        // was kept.
        GameRank.updatescore(700);
        print("updatescore(700)", leaderboard());
        com.google.android.gms.auth.api.signin.GoogleSignIn.signIn(activity, new GoogleSignInAccount("player-1"));
        GameRank.updatescore(1200);
        print("updatescore(1200)", leaderboard());
        GameRank.ranking();
        Intent leaderboard = shadowOf(activity).getNextStartedActivity();
        print("ranking", "started " + leaderboard.getAction() + " with scores "
                + Arrays.toString(leaderboard.getLongArrayExtra("scores")));

        File picture = new File(activity.getFilesDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes make the shared file non-empty.
            out.write(new byte[]{1, 2, 3});
        }
        GameShare.SFC_share_picture(picture.getPath());
        // Sharing a picture works through background work, so the intent appears only after that
        // work and a looper idle.
        waitForBackground();
        Intent share = shadowOf(activity).getNextStartedActivity();
        print("SFC_share_picture", "started " + share.getAction() + " of " + share.getParcelableExtra(Intent.EXTRA_STREAM));
        GameShare.SFC_share_game();
        print("SFC_share_game", "started " + started());

        GameUmeng.SFC_point("game_start");
        GameUmeng.SFC_point_count("buy", "coins");
        GameUmeng.SFC_start_level(3);
        GameUmeng.SFC_finish_level(3);
        GameUmeng.SFC_fail_level(4);
        waitForBackground();
        // The analytics library writes its counters when the activity is paused.
        controller.pause().stop();
        SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // Polls up to 50 times at 100 ms, about 5 seconds, because the counter appears some time
        // after the pause. The loop stops as soon as the key exists.
        for (int i = 0; i < 50 && !umeng.contains("ekvc"); i++) {
            Thread.sleep(100);
        }
        print("SFC_point / SFC_point_count / SFC_*_level", "the analytics library recorded "
                + umeng.getInt("ekvc", 0) + " events and " + umeng.getInt("gkvc", 0) + " level events");
        // The activity returns to the foreground before the exit step.
        controller.restart().resume();

        SecurityManager previous = System.getSecurityManager();
        // The print is in the catch, so nothing is printed for SFC_exit unless it actually calls
        // System.exit.
        System.setSecurityManager(new NoExit());
        try {
            GameScreen.SFC_exit();
            ShadowLooper.idleMainLooper();
        } catch (SecurityException e) {
            print("SFC_exit", "interstitials shown so far: " + interstitialsShown() + ", then " + e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static void print(String call, String what) {
        System.out.println(call + ": " + what);
    }

    private static String visibility(View view) {
        // Any state other than VISIBLE, including INVISIBLE, prints as "gone".
        return view.getVisibility() == View.VISIBLE ? "visible" : "gone";
    }

    /**
     * Asks a leaderboards client (with a null account) for the leaderboard intent and keeps its
     * scores extra. The one-slot array lets the lambda store it. If the success listener has not
     * run by return, the slot stays null and prints as "null". started() then reports whatever
     * updatescore started.
     */
    private String leaderboard() {
        long[][] held = new long[1][];
        Games.getLeaderboardsClient(activity, null).getLeaderboardIntent(activity.getString(R.string.leaderboard_id))
                .addOnSuccessListener(intent -> held[0] = intent.getLongArrayExtra("scores"));
        return "leaderboard holds " + Arrays.toString(held[0]) + ", started " + started();
    }

    /**
     * Same key as GameBridgeTest.shows(2).
     */
    private int interstitialsShown() {
        return activity.getSharedPreferences("ad_frequency", Context.MODE_PRIVATE).getInt("shows_2", 0);
    }

    /**
     * Takes and removes the next started intent. For a chooser it prints the inner intent's
     * EXTRA_TEXT; otherwise it prints the intent's data. It returns "nothing" if no intent was
     * started.
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return "nothing";
        }
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return intent.getAction() + " " + (inner != null ? inner.getStringExtra(Intent.EXTRA_TEXT) : intent.getData());
    }

    private static String appWall() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder titles = new StringBuilder("app wall:");
        collectTexts(dialog.getWindow().getDecorView(), titles);
        return titles.toString();
    }

    /**
     * Walks the tree depth-first in child order, skipping any view that is not VISIBLE along with
     * its whole subtree. Each TextView, including subclasses such as buttons, adds " [text]".
     */
    static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void waitForBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        app.lib.util.BackgroundTasks.getInstance().execute(done::countDown);
        // Unlike GameBridgeTest's version, the await result is not checked, so the walkthrough
        // goes on even after a 10 second timeout.
        done.await(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Turns System.exit into a SecurityException that names the status.
     */
    static class NoExit extends SecurityManager {
        /**
         * Allowing every permission lets this manager be installed and lets all other operations
         * go on; only exit is blocked.
         */
        @Override
        public void checkPermission(java.security.Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the status, for example exit(0) gives "System.exit(0)", which
            // the tests compare.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
