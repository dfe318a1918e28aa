package app.lib.util.math;

public class Interpolation {
    /**
     * The value a fraction t of the way from a to b, e.g. lerp(1, 0.5, 0.5) is 0.75.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * The fraction of the way from a to b that value lies, e.g. inverseLerp(0.5, 1, 0.75) is 0.5.
     */
    public static float inverseLerp(float a, float b, float value) {
        return (value - a) / (b - a);
    }
}
