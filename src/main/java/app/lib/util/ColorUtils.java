/*
 * Resolves a colour resource id to its colour value under the context's theme.
 */
package app.lib.util;

import android.content.Context;

public class ColorUtils {
    public static int getColor(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
