// Stand-in for the ad SDK: a loaded native ad with fixed sample content.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final String headline;
    private final MediaContent mediaContent = new MediaContent();

    public NativeAd(String adUnitId) {
        this.headline = "Ad " + adUnitId;
    }

    // Destroy: nothing to release.
    public void a() {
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
