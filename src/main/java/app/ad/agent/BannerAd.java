/*
 * Inline banner backed by an SDK AdView, which is placed into a ViewGroup set by the caller. The
 * width in dp is read once from the current activity's configuration, falling back to the given
 * context, and feeds the adaptive size. When a load succeeds and a container is already set,
 * notifyLoaded shows the ad at once; on failure the view and the container are cleared. Closing
 * asks a BannerAdsContainer for the next ad instead of releasing this one.
 */
package app.ad.agent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.view.AdManager;
import app.ads.view.BannerAdsContainer;
import app.lib.util.AppConfig;
import app.common.util.AppHolder;

import com.ijoysoft.adv.request.AdRequestHelper;

public class BannerAd extends BaseAd{
    // 根据屏幕宽度设置广告宽度
    private final int adWidthDp;
    protected ViewGroup container;
    private com.google.android.gms.ads.AdView adView;

    protected BannerAd(Context context, String groupName, String admobId, int admobIdIndex, int admobIdsCount) {
        super(context, groupName, admobId, admobIdIndex, admobIdsCount);
        // Prefers the foreground activity's configuration, which reflects its current width; the
        // passed context is used when no activity is known.
        Context activity = AppHolder.getInstance().getCurrentActivity();
        Context ctx = activity != null ? activity : context;
        Configuration configuration = ctx.getResources().getConfiguration();
        adWidthDp = configuration.screenWidthDp;
    }
    public int getAdWidth() {
        return adWidthDp;
    }
    public void setContainer(ViewGroup container) {
        this.container = container;
    }
    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    protected void loadAd(String admobId) {
        adView = new com.google.android.gms.ads.AdView(getContext());
        com.google.android.gms.ads.AdSize size = getAdSize();
        adView.setAdSize(size);
        adView.setAdUnitId(admobId);
        // adCallback receives the view's events directly, so load, open and close reach the BaseAd
        // notify methods.
        adView.setAdListener(adCallback);
        adView.loadAd(AdRequestHelper.createAdRequest());

        if (AppConfig.debug) {
            Log.v("BannerAdAgent", "loadAdByOrder :" + toString());
        }
    }

    @Override
    protected void notifyLoaded(boolean succeed) {
        super.notifyLoaded(succeed);
        // A container set before the load finishes gets the ad right away; otherwise the ad waits
        // for a later show() call.
        if (succeed) {
            if (container != null) {
                show();
            }
        } else {
            // On failure both the container and the view are cleared.
            clearAd();
        }
    }

    @Override
    protected void onAdClosed() {
        if (this.container instanceof BannerAdsContainer) {
            ((BannerAdsContainer)this.container).loadNextAd();
        }
    }

    @Override
    protected void clearAd() {
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + adWidthDp;
    }

    @Override
    protected boolean doShow(Activity activity) {
        // getParent() == null keeps the same view from being added a second time, which Android
        // rejects for a view that already has a parent.
        if (container != null && adView != null && adView.getParent() == null) {
            // 移除旧视图，以便开始新广告
            container.removeAllViews();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(adView, params);
            return true;
        }
        return false;
    }

    protected com.google.android.gms.ads.AdSize getAdSize() {
        // Style 1 gives the fixed standard banner. Any other style asks for an anchored adaptive
        // size at adWidthDp for the current orientation.
        return AdManager.getInstance().getConfig().getBannerStyle() == 1 ?
                com.google.android.gms.ads.AdSize.BANNER :
                com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidthDp);
    }
}
