/*
 * Reads the promoted apps from promo_apps.json on first use and serves them through two inner
 * helpers that share that one parsed object. Config reports the file's nativeEnabled switch.
 * NativeLoader builds NativeAd objects from the "apps" array, drops the apps that the request
 * filters out, and hands them out in turn. Showing a promoted app sends the user to its store
 * page.
 */
package app.ad.promo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.ad.core.config.AdConfig;
import app.ad.promo.data.query.filter.NativeAdRequestConfig;
import app.common.util.AppHolder;
import app.lib.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The promoted apps of assets/promo_apps.json, shown in the dialogs and the app wall.
 */
public class AdCore {
    /**
     * Single shared instance; the loader and config are inner classes, so they read this
     * instance's promotion data.
     */
    private static final AdCore INSTANCE = new AdCore();
    private final NativeLoader nativeLoader = new NativeLoader();
    private final Config config = new Config();
    /**
     * Parsed promo_apps.json, read once; an unreadable file yields an empty object, so each lookup
     * falls back to its default.
     */
    private JSONObject promotion;

    public static AdCore getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads can't both read the asset on first use.
     */
    private synchronized JSONObject getPromotion() {
        if (promotion == null) {
            promotion = AdConfig.readAsset("promo_apps.json");
        }
        return promotion;
    }

    public NativeLoader getNativeLoader() {
        return nativeLoader;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Opens the promoted app's store page.
     */
    public void showNativeAd(NativeAd nativeAd) {
        openStorePage(AppHolder.getInstance().getApplication(), nativeAd.getPackageName());
    }

    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the caller may pass the application context, which can only start an
        // activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle market links, the failure is only logged and nothing opens.
            AppConfig.logException("AdCore", e);
        }
    }

    public class Config {
        public boolean isNativeEnabled() {
            return getPromotion().optBoolean("nativeEnabled", false);
        }
    }

    public class NativeLoader {
        /**
         * Rotation counter kept across calls; it grows by one for each ad returned.
         */
        private int next;

        /**
         * The promoted apps that the request allows, in the file's order.
         */
        public List<NativeAd> getNativeAds(NativeAdRequestConfig request) {
            List<NativeAd> ads = new ArrayList<>();
            JSONArray apps = getPromotion().optJSONArray("apps");
            PackageManager packageManager = AppHolder.getInstance().getApplication().getPackageManager();
            // A file without an "apps" array gives an empty list.
            for (int i = 0; apps != null && i < apps.length(); i++) {
                JSONObject app = apps.optJSONObject(i);
                String packageName = app.optString("package");
                // An app with a launch intent counts as installed and is skipped when the request
                // asks for that.
                if (request.isSkipInstalled() && packageManager.getLaunchIntentForPackage(packageName) != null) {
                    continue;
                }
                ads.add(new NativeAd(packageName, app.optString("title"), app.optString("description"),
                        app.optString("icon")));
            }
            return ads;
        }

        /**
         * The next promoted app in turn, or null when there is none.
         */
        public NativeAd loadNativeAd(NativeAdRequestConfig request) {
            List<NativeAd> ads = getNativeAds(request);
            // With 3 allowed apps and next at 4, index 1 is returned and next becomes 5; the list
            // is rebuilt on each call, so a shorter list after an install changes which app comes
            // next.
            return ads.isEmpty() ? null : ads.get(next++ % ads.size());
        }
    }
}
