package app.lib.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Rounds to the nearest pixel, e.g. 40 dp is 80 px at density 2.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
