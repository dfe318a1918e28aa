package app.ad.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.util.AppHolder;
import app.lib.util.AppConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The ad settings shipped in assets/ad_settings.json, read once, and the user's rating state.
 */
public class AdConfig {
    private static JSONObject settings;

    public static synchronized JSONObject getSettings() {
        if (settings == null) {
            settings = readAsset("ad_settings.json");
        }
        return settings;
    }

    /**
     * A JSON file of the app's assets; an empty object when it can't be read.
     */
    public static JSONObject readAsset(String fileName) {
        Context context = AppHolder.getInstance().getApplication();
        try (InputStream in = context.getAssets().open(fileName)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            AppConfig.logException("AdConfig", e);
            return new JSONObject();
        }
    }

    /**
     * Milliseconds away from the app before an app-open or fallback ad is shown on return.
     */
    public static long getInterval() {
        return getSettings().optLong("interval", 0);
    }

    public static void setRated(boolean rated) {
        getPreferences().edit().putBoolean("rated", rated).apply();
    }

    static SharedPreferences getPreferences() {
        return AppHolder.getInstance().getApplication().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /**
     * With levelEnable set, ads of a classify show from its first level in the settings' "levels"
     * on (level 1 when it is not listed); without it they always show.
     */
    public static boolean isEnabled(String classify, int level, boolean levelEnable) {
        JSONObject levels = getSettings().optJSONObject("levels");
        int firstLevel = levels == null ? 1 : levels.optInt(classify, 1);
        return !levelEnable || level >= firstLevel;
    }

    /**
     * 1 shows the fixed-size banner; any other value an adaptive banner of the screen's width.
     */
    public int getBannerStyle() {
        return getSettings().optInt("bannerStyle", 0);
    }
}
