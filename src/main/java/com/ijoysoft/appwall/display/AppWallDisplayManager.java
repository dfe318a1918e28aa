/*
 * Uses one shared instance holding the last app-wall dialog it opened. show asks the native loader
 * for promoted apps, builds a vertical list with one portrait NativeDialogLayout view per app, and
 * opens it in the ad dialog theme.
 */
package com.ijoysoft.appwall.display;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import app.ad.promo.AdCore;
import app.ad.promo.NativeAd;
import app.ad.promo.data.query.filter.NativeAdRequestConfig;
import app.ads.view.AdStyles;

import com.ijoysoft.adv.dialog.layout.NativeDialogLayout;

import java.util.List;

/**
 * The app wall: a dialog listing the promoted apps not yet installed; with none, nothing opens.
 */
public class AppWallDisplayManager {
    private static final AppWallDisplayManager INSTANCE = new AppWallDisplayManager();
    private Dialog dialog;

    public static AppWallDisplayManager getInstance() {
        return INSTANCE;
    }

    public static boolean isShowing() {
        // A dismissed dialog stays in the field, so this asks whether it is showing, not only
        // whether it exists.
        return INSTANCE.dialog != null && INSTANCE.dialog.isShowing();
    }

    public void show(Activity activity) {
        // Returns early while the wall opened before is still up.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        List<NativeAd> apps = AdCore.getInstance().getNativeLoader().getNativeAds(new NativeAdRequestConfig(true));
        if (apps.isEmpty()) {
            return;
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (NativeAd nativeAd : apps) {
            list.addView(new NativeDialogLayout(activity, nativeAd).createView(false));
        }
        // The field is replaced only after the list is built, so an empty result leaves the old
        // dialog in place.
        dialog = new Dialog(activity, AdStyles.AD_DIALOG_THEME);
        dialog.setContentView(list);
        dialog.show();
    }
}
