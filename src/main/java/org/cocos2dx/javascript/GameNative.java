/*
 * Lets game script show or hide a shared native ad view and ask whether the banner container holds
 * an ad. The visibility calls use the activity stored by setAppActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.view.BannerAdsContainer;

public class GameNative {

    /**
     * Must be assigned before SFC_return_ad_status is called, since that method queries it
     * directly.
     */
    public static BannerAdsContainer ctn;
    public static View mNativeview;

    private static AppActivity sAppActivity;

    protected FrameLayout mFrameLayout = null;

    public static boolean hasNativeAds = false;

    public GameNative(Activity activity) {

    }

    public static void setAppActivity(final AppActivity app) {
        sAppActivity = app;
    }

    public static AppActivity getAppActivity() {
        return sAppActivity;
    }
    
    public static void SFC_native_hide() {

        Activity activity = getAppActivity();

        if (null != activity) {
            // View changes must run on the UI thread, so the visibility change is posted there
            // rather than done on the calling thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNativeview.setVisibility(View.GONE);
                }

            });
        }
    }

    public static void SFC_native_open() {

        Activity activity = getAppActivity();

        if (null != activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNativeview.setVisibility(View.VISIBLE);
                }

            });
        }
    }

    /**
     * Refreshes hasNativeAds from the container as a side effect, then reports it as the string
     * yes or no.
     */
    public static String SFC_return_ad_status() {
        hasNativeAds = ctn.hasAdView();
        if (hasNativeAds) {
            return "yes";
        } else {
            return "no";
        }
    }
}
