/*
 * Connects the game to a Play Games leaderboard: ranking shows the board and updatescore submits a
 * score, both only when a Google account is already signed in. When none is, ranking starts the
 * sign-in flow instead and returns, so the board opens only on a later call. Every method reads
 * the activity stored by setAppActivity, which must be set first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import free.fruit.match.watermelon.R;

public class GameRank {

    private static AppActivity sAppActivity;
    /**
     * Request codes passed to startActivityForResult, so the activity's onActivityResult can tell
     * the leaderboard screen from the sign-in screen.
     */
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SIGN_IN = 666;

    /**
     * Created in signIn; signInSilently uses it, so it is only valid after signIn has run.
     */
    private static GoogleSignInClient signInClient;

    public static void setAppActivity(final AppActivity app) {
        sAppActivity = app;
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    /**
     * Signed in here means a last signed-in account is cached locally, not that it was checked
     * with the server.
     */
    private static boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(getAppActivity()) != null;
    }

    public static void ranking() {
        final Activity activity = getAppActivity();

        // Returns true after starting sign-in, so this call ends without showing the board.
        if (signInIfNotAlready()) {
            return;
        }
        Log.d("121", "排行榜所需登录已经成功");

        // Fetching the intent is asynchronous: the leaderboard screen launches from the success
        // listener, and failures are only logged.
        Games.getLeaderboardsClient(activity,
                GoogleSignIn.getLastSignedInAccount(activity))
                .getLeaderboardIntent(activity.getString(R.string.leaderboard_id))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("121", "ranking(): failure", e);
                    }
                })
                .addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                    }
                });
    }

    private static void signIn() {
        final Activity activity = getAppActivity();
        GoogleSignInOptions opts = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, opts);
        // Uses the interactive sign-in screen when no account is cached, otherwise refreshes the
        // session silently.
        if (!isSignedIn()) {
            activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
        } else {
            signInSilently();
        }
    }

    private static boolean signInIfNotAlready() {
        if (!isSignedIn()) {
            signIn();
            return true;
        }
        return false;
    }

    private static void signInSilently() {
        final Activity activity = getAppActivity();
        // The listener is bound to the activity, so it is dropped if the activity stops before
        // completion; either outcome is only logged.
        signInClient.silentSignIn().addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                Log.d("121", "signInSilently(): success");
            } else {
                Log.d("121", "signInSilently(): failure", task.getException());
            }
        });
    }

    private void signOut() {
        final Activity activity = getAppActivity();
        GoogleSignInOptions opts = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignIn.getClient(activity, opts)
                .signOut()
                .addOnCompleteListener(activity, task -> Toast.makeText(activity,
                        "OUT", Toast.LENGTH_LONG)
                        .show());
    }

    /**
     * Unlike ranking, this never starts sign-in: with no account the score is dropped and only a
     * log line records it. submitScore is not awaited, so success is not reported.
     */
    public static void updatescore(final int score) {

        Activity activity = getAppActivity();
        String strmessage = "";
        if (isSignedIn()) {
            Log.d("121", "上传分数所需登录已经成功");

            Games.getLeaderboardsClient(
                    activity,
                    GoogleSignIn.getLastSignedInAccount(activity))
                    .submitScore(activity.getString(R.string.leaderboard_id), score);
            strmessage = "上传分数: " + score;
        } else {
            strmessage = "上传分数所需登录！没有登录";
        }
        Log.d("121", strmessage);
    }
}
