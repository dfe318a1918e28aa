/*
 * Shares either an image file or a store link for this app through Android send intents, using the
 * activity set by setAppActivity. Picture sharing runs on a background task. Failures to start the
 * target app are caught and printed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.lib.util.BackgroundTasks;

import free.fruit.match.watermelon.R;

import java.io.File;

public class GameShare {

    private static AppActivity sAppActivity;

    public static void setAppActivity(final AppActivity app) {
        sAppActivity = app;
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    public static void SFC_share_picture(final String path) {

        AppActivity activity = getAppActivity();

        // The activity is read before the task is queued, so the share uses the activity current
        // at call time.
        BackgroundTasks.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                shareFile(activity, path);
            }
        });

    }

    public static void shareFile(Context context, String filePath) {
        File file = new File(filePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = null;

        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authorities), file);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri == null ? Uri.fromFile(file) : uri);
        shareIntent.setType("image/*");

        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SFC_share_game() {
        Activity activity = getAppActivity();
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Play!");
            String shareUrl = "market://details?id=" + activity.getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Block Puzzle " + shareUrl);
            activity.startActivity(Intent.createChooser(sendIntent, "Play!"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
