package app.ads.view;

public final class AdResourceIds {
    /**
     * Assigned once in the static initializer and fixed from then on.
     */
    public static final int layoutId;
    static {
        {
            int resourceId = 2130771996;
            layoutId = resourceId;
        }
    }
}
