/*
 * Builds StateListDrawables from a normal and a pressed colour, either as plain colour fills or as
 * rounded rectangles with a given corner radius.
 */
package app.lib.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds that show a second colour while pressed.
 */
public class DrawableUtils {
    public static Drawable createSelectorDrawable(int normalColor, int pressedColor) {
        return createSelector(new ColorDrawable(normalColor), new ColorDrawable(pressedColor));
    }

    public static Drawable createRoundSelectorDrawable(int normalColor, int pressedColor, int radius) {
        return createSelector(createRound(normalColor, radius), createRound(pressedColor, radius));
    }

    private static GradientDrawable createRound(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, e.g. as returned by DensityUtil.dpToPx.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static Drawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        // Pressed goes first because a StateListDrawable uses the first state set that matches,
        // and the empty set matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
