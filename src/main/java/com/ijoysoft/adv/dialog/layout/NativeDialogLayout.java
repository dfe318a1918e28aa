/*
 * Fills a newly inflated promoted-app layout with one NativeAd's icon, title and description, and
 * sends clicks anywhere on it to AdCore. The landscape flag is ignored, so both orientations get
 * the same view.
 */
package com.ijoysoft.adv.dialog.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ad.promo.AdCore;
import app.ad.promo.NativeAd;
import app.ad.promo.image.ImageLoader;
import app.ads.view.AdLayouts;
import app.ads.view.AdViewIds;

/**
 * A promoted app; a click opens its store page.
 */
public class NativeDialogLayout extends AdDialogLayout {
    private final NativeAd nativeAd;

    public NativeDialogLayout(Activity activity, NativeAd nativeAd) {
        super(activity);
        this.nativeAd = nativeAd;
    }

    @Override
    public View createView(boolean landscape) {
        // With a null parent the view is not attached, so the caller places it and supplies its
        // layout parameters.
        View view = LayoutInflater.from(activity).inflate(AdLayouts.PROMO_APP, null);
        ImageLoader.display(view.findViewById(AdViewIds.AD_IMAGE), nativeAd.getIconUrl());
        ((TextView) view.findViewById(AdViewIds.AD_TITLE)).setText(nativeAd.getTitle());
        ((TextView) view.findViewById(AdViewIds.AD_BODY)).setText(nativeAd.getDescription());
        view.setOnClickListener(v -> AdCore.getInstance().showNativeAd(nativeAd));
        return view;
    }
}
