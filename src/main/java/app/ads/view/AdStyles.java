/*
 * Style resource ids named as the themes for the progress and ad dialogs.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdStyles {
    public static final int PROGRESS_DIALOG_THEME = R.style.AdProgressDialog;
    public static final int AD_DIALOG_THEME = R.style.AdDialog;
}
