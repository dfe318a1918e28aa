package com.ijoysoft.adv.dialog.layout;

import android.app.Activity;
import android.view.View;

/**
 * The content of an ad dialog, built again on each orientation change.
 */
public abstract class AdDialogLayout {
    protected final Activity activity;

    protected AdDialogLayout(Activity activity) {
        this.activity = activity;
    }

    /**
     * The content for this orientation, or null when there is nothing to show.
     */
    public abstract View createView(boolean landscape);
}
