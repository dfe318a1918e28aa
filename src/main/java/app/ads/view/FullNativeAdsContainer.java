/*
 * Fills the whole container with a native ad: setAd builds a NativeAdView and inflates layoutId
 * into it with both dimensions matching the parent. It then fills the asset views through the
 * inherited populateAdView and reports the view to nativeViewListener; with layoutId 0 it does
 * nothing.
 */
package app.ads.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.lib.util.AppConfig;

import com.google.android.gms.ads.nativead.NativeAdView;

public class FullNativeAdsContainer extends NativeAdsContainer {
    public FullNativeAdsContainer(Context context) {
        super(context);
    }

    @Override
    public void setAd(com.google.android.gms.ads.nativead.NativeAd ad) {
        if (layoutId == 0) {
            return;
        }
        if (AppConfig.debug) {
            Log.v("FullNativeAdsContainer", ad.toString() + " setAd");
        }
        removeAllViews();
        NativeAdView nativeAdView = new NativeAdView(getContext());
        addView(nativeAdView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // Inflating with a null parent drops the layout root's own params, so the MATCH_PARENT
        // ones below apply.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        nativeAdView.addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        populateAdView(nativeAdView, ad);
        if (nativeViewListener != null) {
            nativeViewListener.onNativeViewReady(nativeAdView);
        }
    }
}
