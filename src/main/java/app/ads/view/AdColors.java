/*
 * Colour resource ids for ad views, in dark and light pairs for main text, secondary text and
 * icons.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdColors {
    public static final int TEXT_ON_DARK = R.color.ad_text_on_dark;
    public static final int TEXT_ON_LIGHT = R.color.ad_text_on_light;
    public static final int SECONDARY_ON_DARK = R.color.ad_secondary_on_dark;
    public static final int SECONDARY_ON_LIGHT = R.color.ad_secondary_on_light;
    public static final int ICON_ON_DARK = R.color.ad_icon_on_dark;
    public static final int ICON_ON_LIGHT = R.color.ad_icon_on_light;
}
