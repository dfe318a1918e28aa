// Stand-in for the ad SDK: a banner view drawn as a solid placeholder. A click reports opened,
// then closed, as a visit to the ad and the return from it would.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF3A7BD5);
        setOnClickListener(v -> {
            if (adListener != null && !destroyed) {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Success depends only on the id's format, and no request is sent.
        final boolean loaded = StandIn.isWellFormed(adUnitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener == null || destroyed) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
                }
            }
        });
    }

    // No later events.
    public void destroy() {
        // This only stops later callbacks, whereas the SDK also releases the view's resources.
        destroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density),
                Math.round(adSize.getHeight() * density));
    }
}
