/*
 * Orientation checks for a configuration or an activity's current resources; square or undefined
 * orientations count as not landscape.
 */
package app.lib.util;

import android.app.Activity;
import android.content.res.Configuration;

public class ConfigUtils {
    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityLandscape(Activity activity) {
        return isLandscape(activity.getResources().getConfiguration());
    }
}
