/*
 * Wraps a placement name in a NativeAdsContainer that inflates the native-ad layout and is left to
 * control itself. A new container is made on each call, and the orientation flag is unused.
 */
package com.ijoysoft.adv.dialog.layout;

import android.app.Activity;
import android.view.View;

import app.ads.view.AdLayouts;
import app.ads.view.NativeAdsContainer;

/**
 * The placement's native ad, requested when the view is attached and released when detached.
 */
public class PlacementDialogLayout extends AdDialogLayout {
    private final String placement;

    public PlacementDialogLayout(Activity activity, String placement) {
        super(activity);
        this.placement = placement;
    }

    @Override
    public View createView(boolean landscape) {
        NativeAdsContainer container = new NativeAdsContainer(activity);
        container.setGroupName(placement);
        container.setInflateLayoutId(AdLayouts.NATIVE_AD);
        container.setAutoControl(true);
        return container;
    }
}
