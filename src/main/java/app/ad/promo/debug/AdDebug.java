/*
 * Reports the app-wide debug switch held by AppConfig.
 */
package app.ad.promo.debug;

import app.lib.util.AppConfig;

public class AdDebug {
    public static boolean isDebug() {
        return AppConfig.debug;
    }
}
