/*
 * Keeps a running count of ad shows for each kind in the "ad_frequency" preferences, so the counts
 * survive app restarts.
 */
package app.ad.core.frequency;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.util.AppHolder;

/**
 * Counts the ads shown, by kind, across app starts.
 */
public class AdFrequency {
    public static void recordShow(int kind) {
        SharedPreferences preferences = AppHolder.getInstance().getApplication()
                .getSharedPreferences("ad_frequency", Context.MODE_PRIVATE);
        String key = "shows_" + kind;
        // A kind never recorded reads as 0, so its first show stores 1.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
