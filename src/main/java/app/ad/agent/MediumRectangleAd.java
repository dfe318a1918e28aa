/*
 * Banner variant with the fixed medium-rectangle size (300x250), ignoring banner style and width.
 * Closing refreshes a FullAdContainer instead of loading the next banner.
 */
package app.ad.agent;

import android.content.Context;

import app.ads.view.FullAdContainer;

public class MediumRectangleAd extends BannerAd{
    protected MediumRectangleAd(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
    }
    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    protected com.google.android.gms.ads.AdSize getAdSize() {
        return com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE;
    }
    /**
     * Like the banner override, this leaves the ad unreleased.
     */
    @Override
    protected void onAdClosed() {
        if (container instanceof FullAdContainer) {
            ((FullAdContainer)container).refresh();
        }
    }
}
