/*
 * Constants for reading the XML attributes of the banner and native ad containers from a
 * TypedArray.
 */
package app.ads.view;

import free.fruit.match.watermelon.R;

public final class AdStyleable {
    /**
     * The attribute array passed to obtainStyledAttributes; the int fields after it are positions
     * in that array, not attribute ids.
     */
    public static final int[] bannerAdsContainer = R.styleable.BannerAdsContainer;
    public static final int bannerGroupName = R.styleable.BannerAdsContainer_groupName;
    public static final int bannerAutoControl = R.styleable.BannerAdsContainer_autoControl;
    public static final int onlyUseLoaded = R.styleable.BannerAdsContainer_onlyUseLoaded;
    public static final int limitHeight = R.styleable.BannerAdsContainer_limitHeight;
    public static final int adEnable = R.styleable.BannerAdsContainer_adEnable;
    public static final int bannerClassify = R.styleable.BannerAdsContainer_bannerClassify;
    public static final int bannerLevel = R.styleable.BannerAdsContainer_bannerLevel;
    public static final int bannerLevelEnable = R.styleable.BannerAdsContainer_bannerLevelEnable;
    /**
     * As with the banner array, the indexes that follow apply only to a TypedArray obtained with
     * this array.
     */
    public static final int[] nativeAdsContainer = R.styleable.NativeAdsContainer;
    public static final int nativeGroupName = R.styleable.NativeAdsContainer_groupName;
    public static final int nativeAutoControl = R.styleable.NativeAdsContainer_autoControl;
    public static final int autoLoad = R.styleable.NativeAdsContainer_autoLoad;
    public static final int preferLoaded = R.styleable.NativeAdsContainer_preferLoaded;
    public static final int layoutId = R.styleable.NativeAdsContainer_layoutId;
}
