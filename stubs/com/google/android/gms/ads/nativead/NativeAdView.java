// Stand-in for the ad SDK: the view that holds a native ad's asset views; it hands a click on
// the call to action to the ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private MediaView mediaView;
    private View imageView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    public void setImageView(View view) {
        this.imageView = view;
    }

    /**
     * Only a call-to-action view set before this call takes clicks here, while the SDK tracks
     * clicks on every registered asset view.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> nativeAd.click());
        }
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
