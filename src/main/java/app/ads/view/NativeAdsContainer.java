/*
 * Holds one native ad in a FrameLayout and acts as the loader's callback for it. loadAd asks the
 * shared AdManager loader for a native ad of groupName. onAdReady keeps an ad of type 4, 8 or 10,
 * releases the previous one, and hands the new one this container through setNativeContainer
 * before show. setAd takes a Google Mobile Ads native ad, builds a NativeAdView from layoutId,
 * fills it with populateAdView and reports it to nativeViewListener. With autoControl on,
 * attaching loads and detaching releases, and releasing a held ad reports a null view to that
 * listener.
 */
package app.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.agent.AdStateListener;
import app.ad.agent.BaseAd;
import app.ad.agent.NativeAd;
import app.ads.manager.AdLoader;

import app.lib.util.AppConfig;
import app.lib.listener.ViewSizeListener;

import com.ijoysoft.adv.request.AdLifecycleRegistry;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

public class NativeAdsContainer extends FrameLayout implements AdLoader.AdLoadListener {
    /**
     * Inflated by setAd; 0, the default, makes setAd return without doing anything.
     */
    protected int layoutId;
    protected AdStateListener adListener;
    protected NativeViewListener nativeViewListener;
    protected ViewSizeListener sizeListener;
    protected String groupName;
    protected boolean preferLoaded;
    /**
     * Defaults to true only for a view inflated from XML without the attribute. The Context-only
     * constructor reads nothing, so it stays false.
     */
    protected boolean autoControl;
    /**
     * Ad currently held; onAdReady releases it before taking the next.
     */
    protected NativeAd nativeAd;

    /**
     * Reads no attributes: autoControl and preferLoaded stay false, groupName null and layoutId 0
     * until the setters run.
     */
    public NativeAdsContainer(Context context) {
        this(context, null);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AdStyleable.nativeAdsContainer);
            groupName = typedArray.getString(AdStyleable.nativeGroupName);
            autoControl = typedArray.getBoolean(AdStyleable.nativeAutoControl, true);
            typedArray.getBoolean(AdStyleable.autoLoad, true);
            preferLoaded = typedArray.getBoolean(AdStyleable.preferLoaded, false);
            layoutId = typedArray.getResourceId(AdStyleable.layoutId, 0);
            typedArray.recycle();
        }
        if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onAdReady(BaseAd ad) {
        if (null == ad) {
            if (AppConfig.debug) {
                Log.e("NativeAdsContainer", groupName + "没有找到Native类型广告!");
            }
            return;
        }
        if (ad.getAdType() != 4 && ad.getAdType() != 8 && ad.getAdType() != 10) {
            if (AppConfig.debug) {
                Log.e("NativeAdsContainer", ad.toString() + " 不是Native类型广告!");
            }
            return;
        }
        if (null != nativeAd) {
            nativeAd.release();
        }
        nativeAd = (NativeAd) ad;
        nativeAd.setNativeContainer(this);
        if (null != adListener) {
            nativeAd.addListener(adListener);
        }
        nativeAd.show();
        if (AppConfig.debug) {
            Log.v("NativeAdsContainer", ad.toString() + " show!");
        }
    }

    /**
     * Asset views are looked up by AdViewIds, and any that the layout lacks are skipped.
     */
    protected NativeAdView populateAdView(NativeAdView adView, com.google.android.gms.ads.nativead.NativeAd ad) {
        ImageView imageView = adView.findViewById(AdViewIds.imageView);
        TextView headlineView = adView.findViewById(AdViewIds.headlineView);
        TextView bodyView = adView.findViewById(AdViewIds.bodyView);
        TextView callToActionView = adView.findViewById(AdViewIds.callToActionView);
        ImageView iconView = adView.findViewById(AdViewIds.iconView);
        TextView advertiserView = adView.findViewById(AdViewIds.advertiserView);
        MediaView mediaView = adView.findViewById(AdViewIds.mediaView);

        // Each view found is registered with adView; one the layout lacks is passed as null.
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setCallToActionView(callToActionView);
        adView.setIconView(iconView);
        adView.setAdvertiserView(advertiserView);
        // Prefers the MediaView. If setting it up throws, mediaView is cleared, so the ImageView
        // is registered instead and the image branch below fills it.
        try {
            if (mediaView != null) {
                mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                adView.setMediaView(mediaView);
            } else {
                adView.setImageView(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaView = null;
            adView.setImageView(imageView);
        }

        // With media content, any video is muted before the content is attached. Without it, the
        // MediaView turns INVISIBLE and keeps its space.
        if (mediaView != null) {
            MediaContent mediaContent = ad.getMediaContent();
            if (mediaContent != null) {
                mediaView.setVisibility(View.VISIBLE);
                if (mediaContent.hasVideoContent()) {
                    mediaContent.getVideoController().mute(true);
                }
                mediaView.setMediaContent(mediaContent);
            } else {
                mediaView.setVisibility(View.INVISIBLE);
            }
        } else if (imageView != null) {
            List<com.google.android.gms.ads.nativead.NativeAd.Image> images = ad.getImages();
            // Only the first image is shown; an empty list leaves the ImageView as it was.
            if (images.size() > 0) {
                imageView.setImageDrawable(images.get(0).getDrawable());
            }
        }

        // A text asset the ad lacks makes its view INVISIBLE, keeping its space in the layout,
        // while a missing icon below makes the icon GONE.
        if (headlineView != null) {
            if (ad.getHeadline() == null) {
                headlineView.setVisibility(View.INVISIBLE);
            } else {
                headlineView.setText(ad.getHeadline());
                headlineView.setVisibility(View.VISIBLE);
            }
        }

        if (bodyView != null) {
            if (ad.getBody() == null) {
                bodyView.setVisibility(View.INVISIBLE);
            } else {
                bodyView.setText(ad.getBody());
                bodyView.setVisibility(View.VISIBLE);
            }
        }

        if (callToActionView != null) {
            if (ad.getCallToAction() == null) {
                callToActionView.setVisibility(View.INVISIBLE);
            } else {
                callToActionView.setText(ad.getCallToAction());
                callToActionView.setVisibility(View.VISIBLE);
            }
        }

        if (advertiserView != null) {
            if (ad.getAdvertiser() == null) {
                advertiserView.setVisibility(View.INVISIBLE);
            } else {
                advertiserView.setText(ad.getAdvertiser());
                advertiserView.setVisibility(View.VISIBLE);
            }
        }

        if (iconView != null) {
            if (ad.getIcon() == null) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageDrawable(ad.getIcon().getDrawable());
                iconView.setVisibility(View.VISIBLE);
            }
        }

        // Binds the ad only after every asset view is registered and filled, then returns the same
        // adView it received.
        adView.setNativeAd(ad);
        return adView;
    }

    public void loadAd() {
        // Passes false as the second argument and this container as the listener, so the result
        // goes to onAdReady.
        AdManager.getInstance().getLoader().requestNativeAd(groupName, false, preferLoaded, this);
    }

    /**
     * The ad is released, and a null view reported to nativeViewListener, only when an ad is held;
     * the loader listener is unregistered either way.
     */
    public void releaseAd() {
        if (null != nativeAd) {
            nativeAd.release();
            if (nativeViewListener != null) {
                nativeViewListener.onNativeViewReady(null);
            }
        }
        AdManager.getInstance().getLoader().unregisterListener(groupName, this);
    }

    /**
     * Same as loadAd; onAttachedToWindow calls it under autoControl.
     */
    public void reloadAd() {
        loadAd();
    }

    public int getInflateLayoutId() {
        return layoutId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor; registration with AdLifecycleRegistry happens even without
        // autoControl.
        if (!isInEditMode()) {
            AdLifecycleRegistry.register(this);
            if (autoControl) {
                reloadAd();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            AdLifecycleRegistry.unregister(this);
            // Without autoControl the held ad is not released on detach.
            if (autoControl) {
                releaseAd();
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
     * Replaces all children with a new NativeAdView holding the inflated layout, whose root gets
     * match-parent width and wrap-content height. Inflating with a null parent drops the layout
     * root's own layout params.
     */
    public void setAd(com.google.android.gms.ads.nativead.NativeAd ad) {
        if (layoutId == 0) {
            return;
        }
        if (AppConfig.debug) {
            Log.v("NativeAdsContainer", ad.toString() + " setAd");
        }
        removeAllViews();
        NativeAdView nativeAdView = new NativeAdView(getContext());
        addView(nativeAdView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        nativeAdView.addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        populateAdView(nativeAdView, ad);
        if (nativeViewListener != null) {
            nativeViewListener.onNativeViewReady(nativeAdView);
        }
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Takes effect at the next setAd; a view already built is not rebuilt.
     */
    public void setInflateLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Also adds the listener to the ad already held; onAdReady adds it to later ones.
     */
    public void setOnAdListener(AdStateListener adListener) {
        this.adListener = adListener;
        if (null != nativeAd) {
            nativeAd.addListener(adListener);
        }
    }

    public void setOnNativeViewChangedListener(NativeViewListener nativeViewListener) {
        this.nativeViewListener = nativeViewListener;
    }

    public void setOnViewSizeChangeListener(ViewSizeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    /**
     * Receives the filled NativeAdView from setAd, or null from releaseAd when an ad was held.
     */
    public interface NativeViewListener {
        void onNativeViewReady(NativeAdView nativeAdView);
    }
}
