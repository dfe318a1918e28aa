/*
 * A frame that asks the shared AdLoader for its group's ad each time it is attached, and shows
 * each medium rectangle ad it is handed in place of the previous one. On detach it releases its ad
 * and withdraws its request.
 */
package app.ads.view;

import android.content.Context;
import android.widget.FrameLayout;

import app.ad.agent.BaseAd;
import app.ad.agent.MediumRectangleAd;
import app.ads.manager.AdLoader;

/**
 * Shows a medium rectangle ad of its group while attached; a closed ad is followed by the next.
 */
public class FullAdContainer extends FrameLayout implements AdLoader.AdLoadListener {
    private final String groupName;
    private MediumRectangleAd ad;

    public FullAdContainer(Context context, String groupName) {
        super(context);
        this.groupName = groupName;
    }

    public void refresh() {
        AdManager.getInstance().getLoader().requestAd(groupName, false, this);
    }

    @Override
    public void onAdReady(BaseAd ad) {
        // Other ad types, and null when nothing loaded, are ignored, so any current ad stays
        // shown.
        if (!(ad instanceof MediumRectangleAd)) {
            return;
        }
        if (this.ad != null) {
            this.ad.release();
        }
        this.ad = (MediumRectangleAd) ad;
        this.ad.setContainer(this);
        this.ad.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ad != null) {
            ad.release();
        }
        // With the listener withdrawn, an ad that loads later is kept by the loader for the
        // group's next request instead of being handed here.
        AdManager.getInstance().getLoader().unregisterListener(groupName, this);
    }
}
