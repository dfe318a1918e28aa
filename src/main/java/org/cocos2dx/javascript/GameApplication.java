package org.cocos2dx.javascript;

import android.app.Application;

import app.ad.agent.AppOpenLifecycleCallbacks;
import app.ads.view.AdManager;
import app.common.util.AppHolder;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Creates the app-wide parts once per process: the current-activity holder, the app-open
 * callbacks, the first full-screen ads and the analytics.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.getInstance().init(this);
        registerActivityLifecycleCallbacks(new AppOpenLifecycleCallbacks());
        AdManager adManager = AdManager.getInstance();
        adManager.loadAd(AdManager.APP_OPEN);
        adManager.loadAd(AdManager.FEATURE_INTERSTITIAL);
        adManager.loadAd(AdManager.EXIT_INTERSTITIAL);
        adManager.loadAd(AdManager.FALLBACK_INTERSTITIAL);
        UMGameAgent.init(this);
    }
}
