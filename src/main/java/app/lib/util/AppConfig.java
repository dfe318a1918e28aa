package app.lib.util;

import android.util.Log;

/**
 * App-wide switches: debug turns on the ad library's verbose logs.
 */
public class AppConfig {
    public static boolean debug = false;

    public static void logException(String tag, Exception e) {
        Log.e(tag, "exception", e);
    }
}
