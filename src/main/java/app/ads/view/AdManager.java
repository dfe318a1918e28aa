package app.ads.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import app.ad.agent.BaseAd;
import app.ad.agent.NoOpAdListener;
import app.ad.core.config.AdConfig;
import app.ad.promo.AdCore;
import app.ads.manager.AdLoader;
import app.common.util.AppHolder;

import com.ijoysoft.adv.request.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ads: one held full-screen ad per group (app-open and interstitials), the loader for
 * the containers, the settings and the dialog placements.
 */
public class AdManager {
    public static final String APP_OPEN = "ADMOB_APP_OPEN";
    public static final String FEATURE_INTERSTITIAL = "ADMOB_INTERSTITIAL_FEATURE";
    public static final String EXIT_INTERSTITIAL = "ADMOB_INTERSTITIAL_EXIT";
    public static final String FALLBACK_INTERSTITIAL = "ADMOB_INTERSTITIAL_FALLBACK";
    private static AdManager instance;
    private final Application application;
    private final AdLoader loader;
    private final AdConfig config = new AdConfig();
    private final Map<String, BaseAd> fullScreenAds = new HashMap<>();
    private final Map<String, Long> placementShownTimes = new HashMap<>();

    private AdManager(Application application) {
        this.application = application;
        this.loader = new AdLoader(application);
    }

    /**
     * One manager per application.
     */
    public static synchronized AdManager getInstance() {
        Application application = AppHolder.getInstance().getApplication();
        if (instance == null || instance.application != application) {
            instance = new AdManager(application);
        }
        return instance;
    }

    public static Activity getActivity() {
        return AppHolder.getInstance().getCurrentActivity();
    }

    public static void showFeatureInterstitialAd(Activity activity) {
        getInstance().showFullScreenAd(FEATURE_INTERSTITIAL, activity, null);
    }

    public static void showExitInterstitialAd(Activity activity, Runnable onClosed) {
        getInstance().showFullScreenAd(EXIT_INTERSTITIAL, activity, onClosed);
    }

    public AdConfig getConfig() {
        return config;
    }

    public AdLoader getLoader() {
        return loader;
    }

    /**
     * The group's held ad while it is new, loading or loaded; otherwise a new one at index 0.
     * Null when the settings lack the group.
     */
    private BaseAd getFullScreenAd(String groupName) {
        BaseAd ad = fullScreenAds.get(groupName);
        if (ad == null || ad.getState() >= BaseAd.STATE_FAILED) {
            ad = BaseAd.createAd(application, groupName, 0);
            fullScreenAds.put(groupName, ad);
        }
        return ad;
    }

    public BaseAd getAppOpenAd() {
        return getFullScreenAd(APP_OPEN);
    }

    /**
     * Whether the group's ad is loaded and can show now.
     */
    public boolean isAdEnable(String groupName) {
        BaseAd ad = getFullScreenAd(groupName);
        return ad != null && ad.getState() == BaseAd.STATE_LOADED;
    }

    public void loadAd(String groupName) {
        BaseAd ad = getFullScreenAd(groupName);
        if (ad != null) {
            ad.load();
        }
    }

    /**
     * Shows the app-open ad.
     */
    public void showAd(Activity activity, Runnable onClosed) {
        showFullScreenAd(APP_OPEN, activity, onClosed);
    }

    /**
     * Shows the group's loaded ad over the activity; when it closes the next one loads and
     * onClosed runs. With no ad to show, onClosed runs at once and an ad loads for the next time.
     */
    public void showFullScreenAd(String groupName, Activity activity, Runnable onClosed) {
        BaseAd ad = getFullScreenAd(groupName);
        if (ad != null && ad.getState() == BaseAd.STATE_LOADED) {
            ad.addListener(new NoOpAdListener() {
                @Override
                public void onClosed() {
                    loadAd(groupName);
                    if (onClosed != null) {
                        onClosed.run();
                    }
                }
            });
            ad.showAd(activity);
            if (ad.getState() != BaseAd.STATE_LOADED) {
                return;
            }
            // Not shown: no activity, or its ad was cleared.
            ad.release();
            ad = getFullScreenAd(groupName);
        }
        if (ad != null) {
            ad.load();
        }
        if (onClosed != null) {
            onClosed.run();
        }
    }

    /**
     * A placement, a native ad group of the settings, is enabled again once the settings'
     * interval has passed since it was last recorded as shown.
     */
    public boolean isEnabled(String placement) {
        Long shownTime = placementShownTimes.get(placement);
        return RequestBuilder.getIdGroup(placement) != null
                && (shownTime == null || SystemClock.elapsedRealtime() - shownTime >= AdConfig.getInterval());
    }

    public void recordShown(String placement) {
        placementShownTimes.put(placement, SystemClock.elapsedRealtime());
    }

    /**
     * A high rating takes the user to the app's store page to leave it there.
     */
    public void onRated(Context context) {
        AdCore.openStorePage(context, context.getPackageName());
    }
}
