/*
 * Native ad wrapper. An AdLoader requests one ad; its success listener stores the ad and reports
 * the load, while failures arrive through adCallback. Once a NativeAdsContainer is set, doShow
 * hands it the ad to draw, and if the container is already there when loading finishes the ad is
 * shown at once. A failure empties the container and destroys any ad. Closing asks the container
 * to load again instead of releasing.
 */
package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.view.NativeAdsContainer;
import app.lib.util.AppConfig;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.ijoysoft.adv.request.AdRequestHelper;

public class NativeAd extends BaseAd{
    private final int adType;
    private AdLoader adLoader;
    private com.google.android.gms.ads.nativead.NativeAd nativeAd;
    private NativeAdsContainer nativeContainer;

    public NativeAd(Context context, String groupName, int adType, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
        this.adType = adType;
    }
    public void setNativeContainer(NativeAdsContainer container) {
        this.nativeContainer = container;
    }
    @Override
    public int getAdType() {
        // A value of 0 falls back to 4; createAd passes 4, 8 or 10.
        return (adType != 0) ? adType : 4;
    }

    @Override
    protected void loadAd(String admobId) {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), admobId);
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
                // Stored before notifyLoaded so a listener that calls show() finds the ad.
                nativeAd = ad;
                notifyLoaded(true);
                // A container attached before the load completes is filled right away.
                if (nativeContainer != null) {
                    show();
                }
            }
        });
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        VideoOptions.Builder videoOptions = new VideoOptions.Builder();
        // Video ads start with sound on.
        videoOptions.setStartMuted(false);
        optionsBuilder.setVideoOptions(videoOptions.build());
        builder.withNativeAdOptions(optionsBuilder.build());
        // adCallback turns a load failure into notifyLoaded(false), and open and close into the
        // matching notify calls.
        builder.withAdListener(adCallback);
        adLoader = builder.build();
        adLoader.loadAd(AdRequestHelper.createAdRequest());

        if (AppConfig.debug) {
            Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    protected void notifyLoaded(boolean succeed) {
        super.notifyLoaded(succeed);
        // On failure the container is emptied and detached, and any ad is destroyed.
        if (!succeed) {
            clearAd();
        }
    }

    @Override
    protected void onAdClosed() {
        if (nativeContainer != null) {
            nativeContainer.loadAd();
        }
    }

    @Override
    protected void clearAd() {
        if (nativeContainer != null) {
            nativeContainer.removeAllViews();
            nativeContainer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected boolean doShow(Activity activity) {
        if (nativeContainer != null && nativeAd != null) {
            if (AppConfig.debug) {
                Log.v("NativeAdAgent", "showAd succeed!");
            }
            // The container renders the ad; this class only hands it over.
            nativeContainer.setAd(nativeAd);
            return true;
        } else {
            if (AppConfig.debug) {
                Log.v("NativeAdAgent", "showAd failed!");
            }
            return false;
        }
    }
}
