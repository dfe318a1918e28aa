/*
 * Shows one banner ad at a time in a vertical LinearLayout, requesting it from the shared
 * AdManager loader. Requests come from attach under autoControl, loadAd and loadNextAd, a
 * screen-width change, and refreshTask. Each request passes adLoadListener, which hands an
 * accepted ad to showBannerAd. View and window visibility callbacks update visibleNow through
 * refreshState, which schedules refreshTask, and the task requests only while the view is visible.
 * Under autoControl, detaching releases the ad, cancels the task and unregisters the listener.
 */
package app.ads.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.ad.agent.AdStateListener;
import app.ad.agent.BannerAd;
import app.ad.agent.BaseAd;
import app.ad.core.config.AdConfig;
import app.ads.manager.AdLoader;

import app.lib.util.AppConfig;
import app.lib.util.DensityUtil;
import app.lib.listener.ViewSizeListener;

import com.ijoysoft.adv.request.AdLifecycleRegistry;

public class BannerAdsContainer extends LinearLayout {
    private final int maxHeight;
    private String groupName;
    private boolean onlyUseLoaded;
    /**
     * When true, attaching loads an ad, detaching releases it, and a screen-width change reloads
     * it.
     */
    private boolean autoControl = true;
    private boolean limitHeight = false;
    private boolean adEnable = true;
    /**
     * Passed with bannerLevel and bannerLevelEnable to AdConfig.isEnabled in canLoadAd; the
     * constructor turns a null value into "none".
     */
    private String bannerClassify;
    private int bannerLevel = 1;
    private boolean bannerLevelEnable = true;
    private BannerAd bannerAd;
    private AdStateListener adListener;
    private ViewSizeListener sizeListener;
    /**
     * Combined window-and-view visibility last seen by refreshState; refreshTask and showBannerAd
     * act only while it is true.
     */
    private boolean visibleNow;

    /**
     * Requests a new banner for groupName only if the loader's hasAd reports none for this
     * listener.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (visibleNow) {
                AdLoader loader = AdManager.getInstance().getLoader();
                if (!loader.hasAd(groupName, adLoadListener)) {
                    loader.requestAd(groupName, onlyUseLoaded, adLoadListener);
                }
            }
        }
    };

    /**
     * Checks run in order: loading allowed, non-null, type 1, then width. Say an ad sized for
     * 360dp arrives while screenWidthDp is 640. It is not shown, and a fresh request goes out with
     * this same listener instead.
     */
    private final AdLoader.AdLoadListener adLoadListener = new AdLoader.AdLoadListener() {
        @Override
        public void onAdReady(BaseAd ad) {
            if (AppConfig.debug) {
                Log.e("BannerAdsContainer", "mAsyncListener onAdmobAdReady :" + ad);
            }
            if (!canLoadAd()) {
                return;
            }
            if (null == ad) {
                if (AppConfig.debug) {
                    Log.e("BannerAdsContainer", "mGroupName:" + groupName + " 没有找到Banner类型广告!");
                }
                return;
            }

            if (ad.getAdType() != 1) {
                if (AppConfig.debug) {
                    Log.e("BannerAdsContainer", ad.toString() + " 不是Banner类型广告!");
                }
                return;
            }
            BannerAd bannerAd = (BannerAd) ad;
            int currentScreenWidth = getContext().getResources().getConfiguration().screenWidthDp;
            if (currentScreenWidth != bannerAd.getAdWidth()) {
                if (AppConfig.debug) {
                    Log.e("BannerAdsContainer", ad.toString() + " Banner宽高不符合! currentScreenWidth:" + currentScreenWidth + " AdWidth:" + bannerAd.getAdWidth());
                }
                AdManager.getInstance().getLoader().requestAd(groupName, onlyUseLoaded, this);
                return;
            }
            showBannerAd(bannerAd);
        }
    };


    public BannerAdsContainer(Context context) {
        this(context, null);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            // Boolean attributes default to the field initializers, except onlyUseLoaded, which
            // defaults to false.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleable.bannerAdsContainer);
            groupName = typedArray.getString(AdStyleable.bannerGroupName);
            autoControl = typedArray.getBoolean(AdStyleable.bannerAutoControl, autoControl);
            onlyUseLoaded = typedArray.getBoolean(AdStyleable.onlyUseLoaded, false);
            limitHeight = typedArray.getBoolean(AdStyleable.limitHeight, limitHeight);
            adEnable = typedArray.getBoolean(AdStyleable.adEnable, adEnable);
            bannerClassify = typedArray.getString(AdStyleable.bannerClassify);
            bannerLevel = typedArray.getInt(AdStyleable.bannerLevel, bannerLevel);
            bannerLevelEnable = typedArray.getBoolean(AdStyleable.bannerLevelEnable, bannerLevelEnable);
            typedArray.recycle();
        }
        if (bannerClassify == null) {
            bannerClassify = "none";
        }
        setOrientation(VERTICAL);
        maxHeight = DensityUtil.dpToPx(context, 360.0F);
        if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Seeds visibleNow so refreshState reacts only to a real change.
        visibleNow = isWindowVisible();
    }

    /**
     * elapsedRealtime of the last switch to hidden; it stays 0 until the first one.
     */
    private long lastHiddenTime;

    /**
     * Acts only when combined visibility flips. Say the view becomes visible with an ad showing
     * after being hidden for 90 s: the offset is 90000, which is over 60000, so the refresh runs
     * after 2 s. After 10 s hidden it waits 60 s. If the view was never hidden, lastHiddenTime is
     * 0, so the offset is large and the 2 s path is taken.
     */
    private void refreshState() {
        boolean nextVisible = isWindowVisible();
        if (visibleNow == nextVisible) {
            return;
        }
        visibleNow = nextVisible;
        if (!visibleNow) {
            lastHiddenTime = SystemClock.elapsedRealtime();
        }
        if (!canLoadAd()) {
            return;
        }
        if (visibleNow && hasAdView()) {
            removeCallbacks(refreshTask);
            // Refresh soon after a long absence, otherwise wait the regular interval
            long offset = SystemClock.elapsedRealtime() - lastHiddenTime;
            postDelayed(refreshTask, offset > 60 * 1000 ? 2000 : 60 * 1000);
        }
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setOnlyUseLoaded(boolean onlyUseLoaded) {
        this.onlyUseLoaded = onlyUseLoaded;
    }

    /**
     * Also adds the listener to the ad already shown; showBannerAd adds it to later ones. Nothing
     * here removes a listener set earlier.
     */
    public void setOnAdListener(AdStateListener listener) {
        this.adListener = listener;
        if (bannerAd != null) {
            bannerAd.addListener(this.adListener);
        }
    }

    public void setOnViewSizeChangeListener(ViewSizeListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Releases the previous ad before adopting the new one and lets the new one attach itself via
     * setContainer and show. While the view is visible it restarts the 60 s refresh timer from
     * zero.
     */
    private void showBannerAd(BannerAd bannerAd) {
        if (null != this.bannerAd) {
            this.bannerAd.release();
        }
        this.bannerAd = bannerAd;
        if (null != adListener) {
            bannerAd.addListener(adListener);
        }
        this.bannerAd.setContainer(this);
        this.bannerAd.show();
        if (visibleNow) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 60 * 1000);
        }
        if (AppConfig.debug) {
            Log.e("BannerAdsContainer", this.bannerAd.toString() + " Banner类型广告已放入ViewGroup!");
        }
    }

    /**
     * True only if there is a child view and the current ad's state is loaded, used, opened or
     * closed.
     */
    public boolean hasAdView() {
        if (getChildCount() == 0) {
            return false;
        }
        int state = bannerAd.getState();
        return state == BaseAd.STATE_LOADED
                || state == BaseAd.STATE_USED
                || state == BaseAd.STATE_OPENED
                || state == BaseAd.STATE_CLOSED;
    }

    /**
     * Checked before requests and again in onAdReady, so an ad that arrives after ads were
     * disabled is dropped.
     */
    public boolean canLoadAd() {
        return adEnable && AdConfig.isEnabled(bannerClassify, bannerLevel, bannerLevelEnable);
    }

    public boolean isWindowVisible() {
        return getWindowVisibility() == VISIBLE && getVisibility() == VISIBLE;
    }

    /**
     * 加载下一个广告
     */
    public void loadNextAd() {
        if (AppConfig.debug) {
            Log.e("jdoe", "loadNextAd mAdEnable:" + adEnable + " mBannerClassify:" + bannerClassify + " mBannerLevel:" + bannerLevel + " mBannerLevelEnable:" + bannerLevelEnable + " levelEnable:" + AdConfig.isEnabled(bannerClassify, bannerLevel, bannerLevelEnable));
        }
        if (!canLoadAd()) {
            return;
        }
        AdManager.getInstance().getLoader().requestAd(groupName, onlyUseLoaded, adLoadListener);
    }

    /**
     * 释放广告
     */
    public void releaseAd() {
        // Releases the shown ad, cancels any pending refresh and unregisters adLoadListener for
        // groupName.
        if (AppConfig.debug) {
            Log.e("BannerAdsContainer", "mGroupName:" + groupName + " Banner类型广告已release!");
        }
        if (bannerAd != null) {
            bannerAd.release();
        }
        removeCallbacks(refreshTask);
        AdManager.getInstance().getLoader().unregisterListener(groupName, adLoadListener);
    }

    public void loadAd() {
        loadNextAd();
    }

    @Deprecated
    public void setLoadNextAd(boolean loadNextAd) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor. Registration with AdLifecycleRegistry doesn't depend on
        // autoControl; only the load does.
        if (!isInEditMode()) {
            AdLifecycleRegistry.register(this);
            if (autoControl) {
                loadAd();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads only when the shown ad's width no longer equals the new screenWidthDp, e.g. 360
        // after rotating to 640. releaseAd runs first, so the old ad and any pending refresh are
        // gone before the new request.
        if (canLoadAd() && autoControl && bannerAd != null && bannerAd.getAdWidth() != newConfig.screenWidthDp) {
            if (AppConfig.debug) {
                Log.e("BannerAdsContainer", "Banner宽高已改变 重新加载! newWidth:" + newConfig.screenWidthDp);
            }
            releaseAd();
            loadNextAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            AdLifecycleRegistry.unregister(this);
            if (autoControl) {
                releaseAd();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If a child measures taller than maxHeight (360dp in pixels), the ad is released and all
        // children are removed. super.onMeasure then runs again, so the empty container's measured
        // size no longer reflects the oversized ad.
        if (canLoadAd() && !isInEditMode() && limitHeight && maxHeight > 0) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            if (height > maxHeight) {
                if (bannerAd != null) {
                    bannerAd.release();
                }
                if (getChildCount() > 0) {
                    removeAllViews();
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                if (AppConfig.debug) {
                    Log.e("BannerAdsContainer", "mGroupName:" + groupName + " Banner广告实际高度" + height + " 超出最大高度" + maxHeight + ", 已被移除!");
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onViewSizeChanged(w, h);
        }
    }

    /**
     * Both visibility hooks feed refreshState, which ignores calls that leave combined visibility
     * unchanged.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        refreshState();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        refreshState();
    }

    /**
     * Only affects later checks; an ad already shown stays until released.
     */
    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public void setBannerClassify(String bannerClassify) {
        this.bannerClassify = bannerClassify;
    }

    public void setBannerLevel(int bannerLevel) {
        this.bannerLevel = bannerLevel;
    }

    public void setBannerLevelEnable(boolean bannerLevelEnable) {
        this.bannerLevelEnable = bannerLevelEnable;
    }
}
