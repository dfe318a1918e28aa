// Stand-in for the ad SDK: a loaded native ad with fixed sample content. A click on its call to
// action reports opened, then closed, to the loader's listener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String headline;
    private final MediaContent mediaContent = new MediaContent();
    private final AdListener adListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.headline = "Ad " + adUnitId;
        this.adListener = adListener;
    }

    void click() {
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }

    // Nothing to release.
    public void destroy() {
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return "A sample native ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public List<Image> getImages() {
        return Collections.emptyList();
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
