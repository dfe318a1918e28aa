/*
 * Layout resource ids for the ad screens: small and large progress views, the native ad dialog,
 * the rating screen in portrait and landscape, a promoted app entry and a native ad.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdLayouts {
    public static final int PROGRESS_SMALL = R.layout.ad_progress_small;
    public static final int PROGRESS_LARGE = R.layout.ad_progress_large;
    public static final int NATIVE_AD_DIALOG_LAYOUT = R.layout.ad_native_dialog;
    public static final int RATE_LAYOUT_PORTRAIT = R.layout.ad_rate_portrait;
    public static final int RATE_LAYOUT_LANDSCAPE = R.layout.ad_rate_landscape;
    public static final int PROMO_APP = R.layout.ad_promo_app;
    public static final int NATIVE_AD = R.layout.ad_native;
}
