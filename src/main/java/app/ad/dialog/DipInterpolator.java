/*
 * Maps animation progress linearly from 0 up to 1 at the midpoint, then down to -0.5 at the end.
 */
package app.ad.dialog;

import android.view.animation.Interpolator;

public class DipInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float progress) {
        if (progress < 0.5f) {
            return progress / 0.5f;
        } else {
            return 1f + (progress - 0.5f) / 0.5f * -1.5f;
        }
    }
}
