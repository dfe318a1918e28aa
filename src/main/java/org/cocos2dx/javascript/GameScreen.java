/*
 * Gives game script entry points for a feature interstitial, an exit interstitial that ends the
 * process, the app wall and this app's store page. Each SFC_ method posts its work to the UI
 * thread of the activity set by setAppActivity, and does nothing while that activity is null.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.ads.view.AdManager;
import com.ijoysoft.appwall.display.AppWallDisplayManager;

public class GameScreen {

    private static AppActivity sAppActivity;

    public static void setAppActivity(final AppActivity app) {
        sAppActivity = app;
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }

    public static void SFC_welcome() {
        Activity activity = getAppActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.showFeatureInterstitialAd(AdManager.getActivity());
                }

            });
        }

    }
    public static void SFC_exit() {
        Activity activity = getAppActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable handed to the ad manager terminates the process with
                    // System.exit(0), so the app ends only once the ad flow invokes it.
                    AdManager.showExitInterstitialAd(AdManager.getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    });
                }

            });
        }

    }

    public static void SFC_rateus() {
        if (null != getAppActivity()) {
            getAppActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameScreen.launchAppDetail();
                }

            });
        }
    }

    public static void SFC_gift_wall() {

        Activity activity = getAppActivity();
        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppWallDisplayManager.getInstance().show(AdManager.getActivity());
                }

            });
        }

    }

    public static void launchAppDetail() {
        Activity activity = getAppActivity();

        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the store open as its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
