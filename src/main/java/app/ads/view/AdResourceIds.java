package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdResourceIds {
    /**
     * The id of the layoutId attribute.
     */
    public static final int layoutId = R.attr.layoutId;
}
