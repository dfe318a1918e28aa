package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.a;
import com.google.android.gms.auth.api.signin.c_2;
import com.google.android.gms.games.b_2;

import d.b.b.a.g.e;
import d.b.b.a.g.f;

import free.fruit.match.watermelon.R;

public class GameRank {

    private static AppActivity sAppActivity;
    private static final int RC_LEADERBOARD_UI = 9004;
    private static final int RC_SIGN_IN = 666;

    private static c_2 signInClient;

    public static void setAppActivity(final AppActivity app) {
        sAppActivity = app;
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    private static boolean isSignedIn() {
        return a.c(getAppActivity()) != null;
    }

    public static void ranking() {
        final Activity activity = getAppActivity();

        if (signInIfNotAlready()) {
            return;
        }
        Log.d("121", "排行榜所需登录已经成功");

        b_2.a(activity,
                a.c(activity))
                .p(activity.getString(R.string.leaderboard_id))
                .h(new f<Intent>() {
                    @Override
                    public void a(Intent intent) {
                        activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                })
                .f(new e() {
                    @Override
                    public void d(Exception e) {
                        Log.d("121", "ranking(): failure", e);
                    }
                })
                .a(new d.b.b.a.g.c_2() {
                    @Override
                    public void b() {
                    }
                });
    }

    private static void signIn() {
        final Activity activity = getAppActivity();
        GoogleSignInOptions opts = new GoogleSignInOptions.a(
                GoogleSignInOptions.q)
                .b()
                .a();
        signInClient = a.a(activity, opts);
        if (!isSignedIn()) {
            activity.startActivityForResult(signInClient.p(), RC_SIGN_IN);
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
        signInClient.s().c(activity, task -> {
            if (task.q()) {
                Log.d("121", "signInSilently(): success");
            } else {
                Log.d("121", "signInSilently(): failure", task.m());
            }
        });
    }

    private void signOut() {
        final Activity activity = getAppActivity();
        GoogleSignInOptions opts = new GoogleSignInOptions.a(
                GoogleSignInOptions.p)
                .b()
                .a();
        a.a(activity, opts)
                .r()
                .c(activity, task -> Toast.makeText(activity,
                        "OUT", Toast.LENGTH_LONG)
                        .show());
    }

    public static void updatescore(final int score) {

        Activity activity = getAppActivity();
        String strmessage = "";
        if (isSignedIn()) {
            Log.d("121", "上传分数所需登录已经成功");

            b_2.a(
                    activity,
                    a.c(activity))
                    .q(activity.getString(R.string.leaderboard_id), score);
            strmessage = "上传分数: " + score;
        } else {
            strmessage = "上传分数所需登录！没有登录";
        }
        Log.d("121", strmessage);
    }
}
