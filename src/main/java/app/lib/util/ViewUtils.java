/*
 * Thin view helpers; hiding uses GONE rather than INVISIBLE, so a hidden view gives up its layout
 * space.
 */
package app.lib.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
