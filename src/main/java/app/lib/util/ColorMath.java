package app.lib.util;

import android.content.res.ColorStateList;

public class ColorMath {
    /**
     * Text colours for a button: the first while enabled, the second while disabled.
     */
    public static ColorStateList blend(int enabledColor, int disabledColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_enabled}, {}},
                new int[]{enabledColor, disabledColor});
    }
}
