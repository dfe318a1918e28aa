/*
 * Drawable resource ids for the ad panels, dialogs and rating screen, each in dark and light
 * variants, plus five numbered face images. Ad code reads these fields rather than the app's
 * generated R class, so only this class names the app's package.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdDrawables {
    public static final int PANEL_BG_DARK = R.drawable.ad_panel_bg_dark;
    public static final int PANEL_BG_LIGHT = R.drawable.ad_panel_bg_light;
    public static final int DIALOG_BG_DARK = R.drawable.ad_dialog_bg_dark;
    public static final int DIALOG_BG_LIGHT = R.drawable.ad_dialog_bg_light;
    public static final int RATE_BG_DARK = R.drawable.ad_rate_bg_dark;
    public static final int RATE_BG_LIGHT = R.drawable.ad_rate_bg_light;
    public static final int FACE_1 = R.drawable.ad_face_1;
    public static final int FACE_2 = R.drawable.ad_face_2;
    public static final int FACE_3 = R.drawable.ad_face_3;
    public static final int FACE_4 = R.drawable.ad_face_4;
    public static final int FACE_5 = R.drawable.ad_face_5;
}
