package com.ijoysoft.adv.request;

import android.content.Context;
import android.content.SharedPreferences;

import app.ad.agent.ActivityChecker;
import app.ad.core.config.AdConfig;
import app.ad.core.frequency.AdFrequency;
import app.common.util.AppHolder;

import com.google.android.gms.ads.AdRequest;

/**
 * Shared request state: the full-screen flag, the dialog in front, the app-open settings and the
 * user's rating answers.
 */
public class AdRequestHelper {
    /**
     * App-open and fallback ads go only over an activity that is not finishing.
     */
    private static final ActivityChecker LIVE_ACTIVITY = activity -> !activity.isFinishing();
    private static boolean fullScreenAdShowing;
    private static boolean dialogShowing;

    public static AdRequest createAdRequest() {
        return new AdRequest();
    }

    public static boolean isFullScreenAdShowing() {
        return fullScreenAdShowing;
    }

    public static void setFullScreenAdShowing(boolean showing) {
        fullScreenAdShowing = showing;
    }

    /**
     * An interstitial counts as a full-screen ad until the app is resumed after it, so the return
     * from it does not bring an app-open ad.
     */
    public static void onInterstitialShown() {
        fullScreenAdShowing = true;
    }

    public static void onAppResumed() {
        fullScreenAdShowing = false;
    }

    public static void onAdOpened(int adType) {
        AdFrequency.recordShow(adType);
    }

    /**
     * Milliseconds away before an app-open ad, or -1 when the settings give none.
     */
    public static long getAppOpenInterval() {
        return AdConfig.getSettings().optLong("appOpenInterval", -1);
    }

    public static ActivityChecker getAppOpenChecker() {
        return LIVE_ACTIVITY;
    }

    public static ActivityChecker getFallbackAdChecker() {
        return LIVE_ACTIVITY;
    }

    public static boolean isUsingTestIds() {
        return AdConfig.getSettings().optBoolean("testIds", false);
    }

    /**
     * One ad or rate dialog at a time.
     */
    public static boolean canShowDialog() {
        return !dialogShowing;
    }

    public static void onDialogShown() {
        dialogShowing = true;
    }

    public static void onDialogDismissed() {
        dialogShowing = false;
    }

    public static void onRatedHigh() {
        getPreferences().edit().putBoolean("rated_high", true).apply();
    }

    public static void onRateSubmitted() {
        SharedPreferences preferences = getPreferences();
        preferences.edit().putInt("rate_submitted", preferences.getInt("rate_submitted", 0) + 1).apply();
    }

    public static void setRateAgain(boolean rateAgain) {
        getPreferences().edit().putBoolean("rate_again", rateAgain).apply();
    }

    private static SharedPreferences getPreferences() {
        return AppHolder.getInstance().getApplication().getSharedPreferences("ad_request", Context.MODE_PRIVATE);
    }
}
