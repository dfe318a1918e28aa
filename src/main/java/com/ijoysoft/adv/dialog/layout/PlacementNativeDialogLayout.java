/*
 * Puts the parent's placement container and a NativeDialogLayout view for the promoted app into
 * one LinearLayout, which is rebuilt on each createView call.
 */
package com.ijoysoft.adv.dialog.layout;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.ad.promo.NativeAd;

/**
 * The placement's ad with a promoted app beside it in landscape, below it in portrait.
 */
public class PlacementNativeDialogLayout extends PlacementDialogLayout {
    private final NativeDialogLayout promotion;

    public PlacementNativeDialogLayout(Activity activity, String placement, NativeAd nativeAd) {
        super(activity, placement);
        this.promotion = new NativeDialogLayout(activity, nativeAd);
    }

    @Override
    public View createView(boolean landscape) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // In landscape each child gets zero width and weight 1, so the two split the row evenly;
        // in portrait each takes the full width and they stack.
        LinearLayout.LayoutParams params = landscape
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The placement ad is added first, so it sits on the left or on top.
        layout.addView(super.createView(landscape), params);
        layout.addView(promotion.createView(landscape), params);
        return layout;
    }
}
