/*
 * Shows a bottom-anchored rating dialog with stars, a face image that reacts to the chosen rating,
 * submit and later buttons and an optional native ad, themed light or dark. launchRateDialog
 * replaces the single static current dialog. The constructor picks the portrait or landscape
 * layout through setupContent, which is rerun whenever a configuration change or regained window
 * focus shows a different orientation. A rating of 3 or more from RatingStars marks the app as
 * rated and closes the dialog at once, while submit, later and back close it by hand; the listener
 * hears the outcome 50 ms after dismissal. Show and dismiss events are reported to
 * AdRequestHelper.
 */
package app.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.view.AdColors;
import app.ads.view.AdDrawables;
import app.ads.view.AdLayouts;
import app.ads.view.AdManager;
import app.ads.view.AdStrings;
import app.ads.view.AdStyles;
import app.ads.view.AdViewIds;
import app.ad.core.config.AdConfig;
import app.ad.promo.AdCore;
import app.ad.promo.NativeAd;
import app.ad.promo.data.query.filter.NativeAdRequestConfig;
import app.ad.promo.debug.AdDebug;
import app.ad.promo.image.ImageLoader;
import app.lib.util.AppConfig;
import app.lib.util.ColorMath;
import app.lib.util.ColorUtils;
import app.lib.util.ConfigUtils;
import app.lib.util.DelayedTasks;
import app.lib.util.DensityUtil;
import app.lib.util.DrawableUtils;
import app.lib.util.ToastUtil;
import app.lib.util.ViewUtils;
import app.lib.util.math.Interpolation;

import com.ijoysoft.adv.request.AdRequestHelper;
import com.lb.library.configuration.ConfigurationLinearLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;

import java.util.LinkedList;

public class RateDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        RatingStars.OnRateListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {
    /**
     * The dialog most recently launched; cleared by dismissCurrent, dismissForActivity and its own
     * onDismiss.
     */
    private static RateDialog current;

    /**
     * Five faces indexed by the rating that onRate receives, reduced modulo the array length.
     */
    private final int[] faceResIds;
    /**
     * True only when the caller asked for a native ad and AdCore's config has native ads enabled.
     */
    private final boolean hasNativeAd;
    private RatingStars ratingStars;
    private ImageView faceImage;
    private TextView submitButton;
    private final OnRateResultListener listener;
    private final Activity activity;
    /**
     * landscape records the orientation of the layout currently inflated; setupContent runs again
     * only when a new orientation differs from it.
     */
    private boolean dark, landscape;
    /**
     * Passed inverted to AdRequestHelper.setRateAgain on submit, so true turns rate-again off.
     */
    private boolean rateLater;
    private final NativeAd nativeAd;
    /**
     * Created lazily and reused for every rating change.
     */
    private ScaleAnimation scaleAnimation;

    public interface OnRateResultListener {
        void onResult(boolean submitted, boolean ignored);
    }

    public RateDialog(Activity ctx, OnRateResultListener l, boolean dark,
                      boolean hasNativeAd, boolean rateLater) {
        super(ctx, AdStyles.AD_DIALOG_THEME);
        this.faceResIds = new int[]{AdDrawables.FACE_1, AdDrawables.FACE_2, AdDrawables.FACE_3,
                AdDrawables.FACE_4, AdDrawables.FACE_5};
        this.listener = l;
        this.activity = ctx;
        this.dark = dark;
        this.hasNativeAd = hasNativeAd && AdCore.getInstance().getConfig().isNativeEnabled();
        this.rateLater = rateLater;
        // Loaded once here, so each layout rebuild binds the same ad again.
        this.nativeAd = this.hasNativeAd
                ? AdCore.getInstance().getNativeLoader()
                .loadNativeAd(new NativeAdRequestConfig(true))
                : null;
        // Must be set before setupContent, which chooses the layout from it.
        this.landscape = ConfigUtils.isLandscape(ctx.getResources().getConfiguration());
        setupContent(dark);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Same breadth-first walk as in NativeAdDialog: each queued group and each child with a
     * nonzero id is themed, and child groups are queued to reach their children.
     */
    private void applyThemeToTree(ViewGroup root, boolean dark) {
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            ViewGroup parent = queue.remove(0);
            int id = parent.getId();
            if (id != 0) {
                applyTheme(parent, id, dark);
            }
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                id = child.getId();
                if (id != 0) {
                    applyTheme(child, id, dark);
                }
                if (child instanceof ViewGroup) {
                    queue.add((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Picks colors by view id; unlisted ids are untouched, and the casts require those ids to be
     * TextViews.
     */
    private void applyTheme(View v, int id, boolean dark) {
        if (id == AdViewIds.RATING_CARD) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(dark ? 0x1AFFFFFF : 0x1A000000);
            int radius = DensityUtil.dpToPx(v.getContext(), 10.0f);
            // Radii come in x,y pairs clockwise from top-left: landscape sets 0 and 1 (top-left
            // corner), portrait sets 2 and 3 (top-right), and all others stay 0.
            float[] radii = new float[8];
            // round only the edge that faces the rest of the dialog
            if (landscape) {
                radii[1] = (radii[0] = radius);
            } else {
                radii[3] = (radii[2] = radius);
            }
            bg.setCornerRadii(radii);
            ViewUtils.setBackground(v, bg);
            ((TextView) v).setTextColor(dark ? 0x66FFFFFF : 0xFFFFFFFF);
        } else if (id == AdViewIds.STAR_BACKGROUND) {
            // 40 dp converted to pixels, used as the radius of the round selector.
            int radius = DensityUtil.dpToPx(v.getContext(), 40.0f);
            ViewUtils.setBackground(v, DrawableUtils.createRoundSelectorDrawable(
                    ColorUtils.getColor(v.getContext(), dark ? AdColors.ICON_ON_DARK : AdColors.ICON_ON_LIGHT),
                    0x26FFFFFF, radius));
        } else if (id == AdViewIds.RATING_SUBTITLE) {
            int textColor = ColorUtils.getColor(v.getContext(),
                    dark ? AdColors.SECONDARY_ON_DARK : AdColors.SECONDARY_ON_LIGHT);
            ((TextView) v).setTextColor(textColor);
        } else if (id == AdViewIds.AD_TITLE) {
            int textColor = ColorUtils.getColor(v.getContext(),
                    dark ? AdColors.TEXT_ON_DARK : AdColors.TEXT_ON_LIGHT);
            ((TextView) v).setTextColor(textColor);
        } else if (id == AdViewIds.AD_BODY) {
            int textColor = ColorUtils.getColor(v.getContext(),
                    dark ? AdColors.SECONDARY_ON_DARK : AdColors.SECONDARY_ON_LIGHT);
            ((TextView) v).setTextColor(textColor);
        } else if (id == AdViewIds.RATING_HINT) {
            int textColor = ColorUtils.getColor(v.getContext(),
                    dark ? AdColors.TEXT_ON_DARK : AdColors.TEXT_ON_LIGHT);
            ((TextView) v).setTextColor(textColor);
        } else if (id == AdViewIds.SUBMIT_BUTTON || id == AdViewIds.LATER_BUTTON) {
            // These two buttons take their radius from the activity's density rather than the
            // view's context.
            ViewUtils.setBackground(v, DrawableUtils.createRoundSelectorDrawable(
                    dark ? 0x1AFFFFFF : 0xFFEEEEEE,
                    dark ? 0x1AFFFFFF : 0x1A000000,
                    DensityUtil.dpToPx(activity, 8.0f)));
            ((TextView) v).setTextColor(dark
                    ? ColorMath.blend(0xFFFFFFFF, 0x80FFFFFF)
                    : ColorMath.blend(0xFF4D4D4D, 0x604D4D4D));
        }
    }

    /**
     * Scales from 0 to full size around the view's center over 300 ms. The interpolator runs a
     * lerp from 1.0 to 0.5 over the first half of the input and from 0.5 back to 1.0 over the
     * second, so the fraction fed to the scale dips and returns rather than rising steadily.
     */
    private Animation getScaleAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    if (input < 0.5f) {
                        return Interpolation.lerp(1.0f, 0.5f, Interpolation.inverseLerp(0.0f, 0.5f, input));
                    }
                    return Interpolation.lerp(0.5f, 1.0f, Interpolation.inverseLerp(0.5f, 1.0f, input));
                }
            });
            scaleAnimation.setDuration(300L);
        }
        return scaleAnimation;
    }

    /**
     * The finally block clears current even when dismiss throws.
     */
    public static void dismissCurrent() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            AppConfig.logException("RateDialog", e);
        } finally {
            current = null;
        }
    }

    /**
     * Acts only when current was launched over this very activity; if dismiss throws, current
     * stays set.
     */
    public static void dismissForActivity(Activity a) {
        try {
            if (current != null && current.activity == a) {
                current.dismiss();
                current = null;
            }
        } catch (Exception e) {
            AppConfig.logException("RateDialog", e);
        }
    }

    /**
     * The ad is stored as a tag keyed by AD_IMAGE on the ad's root view, and onClick's last branch
     * reads it back to open the ad.
     */
    private void bindNativeAd(NativeAd nativeData, View parent) {
        ImageView iconView = parent.findViewById(AdViewIds.AD_IMAGE);
        TextView titleView = parent.findViewById(AdViewIds.AD_TITLE);
        TextView bodyView = parent.findViewById(AdViewIds.AD_BODY);
        ImageLoader.display(iconView, nativeData.getIconUrl());
        titleView.setText(nativeData.getTitle());
        bodyView.setText(nativeData.getDescription());
        parent.setTag(AdViewIds.AD_IMAGE, nativeData);
        parent.setOnClickListener(this);
    }

    /**
     * The second argument arrives as the listener's ignored flag.
     */
    private void notifyListener(boolean submitted, boolean dismissed) {
        if (listener != null) {
            listener.onResult(submitted, dismissed);
        }
    }

    /**
     * The listener runs 50 ms after the call, once dismiss has already been requested.
     */
    private void notifyListenerDelayed(boolean submitted, boolean dismissed) {
        DelayedTasks.getInstance().postDelayed(() -> this.notifyListener(submitted, dismissed), 50L);
    }

    /**
     * setContentView replaces the whole view tree, so every view field and RatingStars are
     * rebuilt, and a rating made before a rotation is lost with submit disabled again. The inner
     * onViewConfigurationChanged call re-enters here only if the activity's configuration
     * disagrees with landscape.
     */
    private void setupContent(boolean dark) {
        setContentView(landscape ? AdLayouts.RATE_LAYOUT_LANDSCAPE : AdLayouts.RATE_LAYOUT_PORTRAIT);
        faceImage = findViewById(AdViewIds.FACE_IMAGE);
        ratingStars = new RatingStars(findViewById(AdViewIds.STARS_CONTAINER));
        ratingStars.setOnRateListener(this);
        submitButton = findViewById(AdViewIds.SUBMIT_BUTTON);
        submitButton.setEnabled(false);
        TextView hideButton = findViewById(AdViewIds.LATER_BUTTON);
        submitButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        ConfigurationLinearLayout root = findViewById(AdViewIds.DIALOG_LAYOUT);
        root.setOnConfigurationChangeListener(this);
        onViewConfigurationChanged(activity.getResources().getConfiguration());
        if (nativeAd != null) {
            ViewStub stub = findViewById(AdViewIds.AD_STUB);
            // An inflated ViewStub leaves its parent and inflate would then throw, so this check
            // inflates the ad view only once per layout.
            if (stub != null && stub.getParent() != null) {
                View inflated = stub.inflate();
                if (inflated != null) {
                    bindNativeAd(nativeAd, inflated);
                }
            }
        }
        // Theming runs after the ad view is inflated, so its title and body ids are colored too.
        applyThemeToTree(root, dark);
    }

    /**
     * Full width, wrapped height, anchored to the bottom, 60% dim, no window animation; the
     * transparent background is replaced by the light or dark resource.
     */
    private void setupWindow(Window win) {
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        lp.dimAmount = 0.6f;
        lp.windowAnimations = 0;
        win.setAttributes(lp);
        win.setBackgroundDrawableResource(dark ? AdDrawables.RATE_BG_DARK : AdDrawables.RATE_BG_LIGHT);
    }

    /**
     * Does nothing for a null or finishing activity, and the listener is then never called. A
     * previous current is dismissed first.
     */
    public static void launchRateDialog(Activity ctx, OnRateResultListener l,
                                        boolean dark, boolean reserved, boolean showNative, boolean rateLater) {
        if (ctx != null && !ctx.isFinishing()) {
            dismissCurrent();
            // showNative becomes the constructor's hasNativeAd argument.
            current = new RateDialog(ctx, l, dark, showNative, rateLater);
            current.show();
        }
    }

    @Override
    public void onRate(int stars) {
        if (AdDebug.isDebug()) {
            Log.i("RateDialog", "onRate index:" + stars);
        }
        // A negative rating falls back to the last face; otherwise the index wraps, for example 2
        // gives FACE_3 and 7 also gives FACE_3.
        int face = faceResIds[4];
        if (stars >= 0) {
            face = faceResIds[stars % faceResIds.length];
        }
        faceImage.setImageResource(face);
        faceImage.startAnimation(getScaleAnimation());
        // Any rating, high or low, enables submit.
        submitButton.setEnabled(true);
        Context ctx = getContext();
        // A rating of 3 or more needs no submit: it records the rating, turns rate-again off,
        // closes the dialog and reports (true, false).
        if (stars >= 3) {
            AdConfig.setRated(true);
            AdRequestHelper.onRatedHigh();
            AdRequestHelper.setRateAgain(false);
            AdManager.getInstance().onRated(ctx);
            dismiss();
            notifyListenerDelayed(true, false);
        }
    }

    @Override
    public void onViewConfigurationChanged(Configuration cfg) {
        boolean newLandscape = ConfigUtils.isLandscape(cfg);
        if (AppConfig.debug) {
            Log.e("RateDialog", "onViewConfigurationChanged landscape:" + newLandscape);
        }
        // Only a real change in orientation rebuilds the layout.
        if (landscape != newLandscape) {
            landscape = newLandscape;
            setupContent(dark);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        // Back reports (false, true).
        notifyListenerDelayed(false, true);
    }

    @Override
    public void onClick(View v) {
        if (AdViewIds.LATER_BUTTON == v.getId()) {
            // Later with a rating already chosen is recorded like a submit, but the listener still
            // hears (false, true).
            if (ratingStars.getRating() >= 0) {
                ToastUtil.show(getContext(), AdStrings.THANKS_MESSAGE);
                AdConfig.setRated(false);
                AdRequestHelper.onRateSubmitted();
                AdRequestHelper.setRateAgain(!rateLater);
            }
            dismiss();
            notifyListenerDelayed(false, true);
        } else if (AdViewIds.SUBMIT_BUTTON == v.getId()) {
            // Submit reports (true, false) after recording the rating.
            ToastUtil.show(getContext(), AdStrings.THANKS_MESSAGE);
            AdConfig.setRated(false);
            AdRequestHelper.onRateSubmitted();
            AdRequestHelper.setRateAgain(!rateLater);
            dismiss();
            notifyListenerDelayed(true, false);
        } else {
            // Any other clicked view is the native ad's root, which carries the ad as its tag.
            Object tag = v.getTag(AdViewIds.AD_IMAGE);
            if (tag instanceof NativeAd) {
                NativeAd nd = (NativeAd) tag;
                AdCore.getInstance().showNativeAd(nd);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        AdRequestHelper.onDialogDismissed();
        // The identity check stops an older dialog from clearing a newer current.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onShow(DialogInterface d) {
        AdRequestHelper.onDialogShown();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || activity == null) return;
        // When focus returns, the orientation is read from the activity itself rather than from a
        // Configuration.
        boolean newLandscape = ConfigUtils.isActivityLandscape(activity);
        if (AppConfig.debug) {
            Log.e("RateDialog", "onWindowFocusChanged landscape:" + newLandscape);
        }
        if (landscape != newLandscape) {
            landscape = newLandscape;
            setupContent(dark);
        }
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show, once getWindow is known to be non-null.
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }
}
