/*
 * Forwards analytics from game script to Umeng. Plain and labelled events go through MobclickAgent
 * on the UI thread, and level start, finish and fail go through UMGameAgent on a background task.
 */
package org.cocos2dx.javascript;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.lib.util.BackgroundTasks;

public class GameUmeng {

    private static AppActivity sAppActivity;

    public static void setAppActivity(final AppActivity app) {
        sAppActivity = app;
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    public static void SFC_point(final String msg) {
        final AppActivity activity = getAppActivity();
        // Events are dropped while no activity has been set.
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(activity, msg);
                }

            });
        }
    }

    public static void SFC_point_count(final String msg, final String name) {
        final AppActivity activity = getAppActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // name is passed as the label for event id msg.
                    MobclickAgent.onEvent(activity, msg, name);
                }

            });
        }
    }

    public static void SFC_fail_level(final int level) {
        BackgroundTasks.getInstance().execute(new Runnable() {
            public void run() {
                // Levels are named with a 1000 offset, e.g. level 5 becomes Level1005. Start,
                // finish and fail use the same rule, so one level maps to one name across all
                // three.
                UMGameAgent.failLevel("Level" + (level + 1000));
            }
        });
    }

    public static void SFC_finish_level(final int level) {
        BackgroundTasks.getInstance().execute(new Runnable() {
            public void run() {
                UMGameAgent.finishLevel("Level" + (level + 1000));
            }
        });
    }

    public static void SFC_start_level(final int level) {
        BackgroundTasks.getInstance().execute(new Runnable() {
            public void run() {
                UMGameAgent.startLevel("Level" + (level + 1000));
            }
        });
    }
}
