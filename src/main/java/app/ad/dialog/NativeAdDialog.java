/*
 * Shows a bottom-anchored dialog that hosts an ad layout, built from a placement promotion, an
 * optional native ad or both, and themed light or dark. launchAdDialog picks the layout, replaces
 * the single static current dialog and shows it. The constructor builds the content through
 * onViewConfigurationChanged, which also rebuilds it for the orientation whenever the container
 * reports a configuration change and then recolors the tree by view id. show applies the window
 * attributes once the dialog is shown, and show and dismiss events are reported to
 * AdRequestHelper. The caller's Runnable runs 50 ms after OK or back, or at once when no dialog is
 * shown.
 */
package app.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.view.AdColors;
import app.ads.view.AdDrawables;
import app.ads.view.AdLayouts;
import app.ads.view.AdManager;
import app.ads.view.AdStyles;
import app.ads.view.AdViewIds;
import app.ad.promo.AdCore;
import app.ad.promo.NativeAd;
import app.ad.promo.data.query.filter.NativeAdRequestConfig;
import app.lib.util.AppConfig;
import app.lib.util.ColorUtils;
import app.lib.util.ConfigUtils;
import app.lib.util.DelayedTasks;
import app.lib.util.DensityUtil;
import app.lib.util.DrawableUtils;
import app.lib.util.ViewUtils;

import com.ijoysoft.adv.dialog.layout.AdDialogLayout;
import com.ijoysoft.adv.dialog.layout.NativeDialogLayout;
import com.ijoysoft.adv.dialog.layout.PlacementDialogLayout;
import com.ijoysoft.adv.dialog.layout.PlacementNativeDialogLayout;
import com.ijoysoft.adv.request.AdRequestHelper;
import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.configuration.OnConfigurationChangeListener;

import java.util.LinkedList;

public class NativeAdDialog extends Dialog implements DialogInterface.OnDismissListener,
        View.OnClickListener, DialogInterface.OnShowListener, OnConfigurationChangeListener {

    /**
     * The most recently launched dialog; cleared by dismissCurrent and by its own onDismiss, so
     * launchAdDialog can close it before opening a new one.
     */
    private static NativeAdDialog current;
    private final Activity activity;
    private final View emptyView;
    private final ConfigurationFrameLayout container;
    private final AdDialogLayout adView;
    private boolean dark;
    /**
     * May be null; it runs through runCallback, on OK or back only.
     */
    private final Runnable callback;

    public NativeAdDialog(Activity ctx, boolean dark, Runnable callback, AdDialogLayout view) {
        super(ctx, AdStyles.AD_DIALOG_THEME);
        this.callback = callback;
        this.dark = dark;
        this.activity = ctx;
        this.adView = view;
        setContentView(AdLayouts.NATIVE_AD_DIALOG_LAYOUT);
        emptyView = findViewById(AdViewIds.EMPTY_VIEW);
        container = findViewById(AdViewIds.CONTAINER);
        container.setOnConfigurationChangeListener(this);
        // Builds the content for the current orientation now; the listener set just above handles
        // later changes.
        onViewConfigurationChanged(ctx.getResources().getConfiguration());
        findViewById(AdViewIds.CLOSE_BUTTON).setOnClickListener(this);
        findViewById(AdViewIds.OK_BUTTON).setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    /**
     * Breadth-first walk with a queue of ViewGroups: the root and every child with a nonzero id
     * are passed to applyTheme, and each child group is queued so its own children are visited. A
     * child group with an id is themed once as a child and again when it is dequeued as a parent.
     */
    private void applyThemeToTree(ViewGroup root, boolean dark) {
        LinkedList<ViewGroup> queue = new LinkedList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            // Taking from the head keeps the queue first-in first-out, which gives the
            // level-by-level order.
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
     * Picks colors by view id, and ids not listed are left as the layout set them. The TextView
     * casts require the layout to give those ids to TextViews, otherwise a ClassCastException is
     * thrown.
     */
    private void applyTheme(View v, int id, boolean dark) {
        if (id == AdViewIds.PANEL_ROOT || id == AdViewIds.PANEL_INNER) {
            v.setBackgroundResource(dark ? AdDrawables.PANEL_BG_DARK : AdDrawables.PANEL_BG_LIGHT);
        } else if (id == AdViewIds.HEADER_BAR) {
            // Colors are ARGB ints: 0x1A000000 is black at alpha 0x1A, about 10%, while light mode
            // uses opaque white.
            v.setBackgroundColor(dark ? 0x1A000000 : 0xFFFFFFFF);
        } else if (id == AdViewIds.TITLE_TEXT) {
            ((TextView) v).setTextColor(dark ? 0xFFFFFFFF : 0xFF000000);
        } else if (id == AdViewIds.CLOSE_BUTTON || id == AdViewIds.OK_BUTTON) {
            ((TextView) v).setTextColor(dark ? 0xFFFFFFFF : 0xFF000000);
            ViewUtils.setBackground(v, DrawableUtils.createSelectorDrawable(Color.TRANSPARENT, dark ? 0x33FFFFFF : 0x1A000000));
        } else if (id == AdViewIds.DIVIDER) {
            v.setBackgroundColor(dark ? 0x26FFFFFF : 0x1A000000);
        } else if (id == AdViewIds.FRAME) {
            // Dark mode gets an opaque near-white frame; light mode gets black at alpha 0x99,
            // about 60%.
            v.setBackgroundColor(dark ? 0xFFF1F1F1 : 0x99000000);
        } else if (id == AdViewIds.TEXT_PRIMARY || id == AdViewIds.TEXT_SECONDARY || id == AdViewIds.TEXT_HINT) {
            int textColor = ColorUtils.getColor(v.getContext(), dark ? AdColors.TEXT_ON_DARK : AdColors.TEXT_ON_LIGHT);
            ((TextView) v).setTextColor(textColor);
        } else if (id == AdViewIds.TEXT_ACCENT || id == AdViewIds.TEXT_ACCENT_ALT) {
            int textColor = ColorUtils.getColor(v.getContext(), dark ? AdColors.SECONDARY_ON_DARK : AdColors.SECONDARY_ON_LIGHT);
            ((TextView) v).setTextColor(textColor);
        } else if (id == AdViewIds.ACTION_ICON || id == AdViewIds.ACTION_ICON_ALT) {
            // 40 dp converted to pixels for the device density, passed as the radius of the round
            // selector.
            int radius = DensityUtil.dpToPx(v.getContext(), 40.0f);
            ViewUtils.setBackground(v, DrawableUtils.createRoundSelectorDrawable(ColorUtils.getColor(v.getContext(),
                            dark ? AdColors.ICON_ON_DARK : AdColors.ICON_ON_LIGHT), 0x26FFFFFF, radius));
        }
    }

    /**
     * The finally block clears current even when dismiss throws, so a dialog that failed to close
     * is not kept.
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

    private void dismissDelayed() {
        // Only schedules runCallback 50 ms later on DelayedTasks; the dismiss itself is done by
        // the caller just before.
        DelayedTasks.getInstance().postDelayed(() -> this.runCallback(), 50L);
    }

    private void runCallback() {
        if (callback != null) callback.run();
    }

    /**
     * Full width, wrapped height, anchored to the bottom, 60% dim behind, no window animation. The
     * transparent background set first is replaced at the end by the light or dark resource.
     */
    private void setupWindow(Window win) {
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutParams lp = win.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.6f;
        lp.windowAnimations = 0;
        win.setAttributes(lp);
        win.setBackgroundDrawableResource(dark ? AdDrawables.DIALOG_BG_DARK : AdDrawables.DIALOG_BG_LIGHT);
    }

    /**
     * Shows only if AdRequestHelper allows a dialog and the activity is alive. Every path that
     * shows nothing runs callback immediately. Once shown, callback runs only on OK or back, not
     * on the close button.
     */
    public static void launchAdDialog(Activity ctx, String placement, boolean dark,
                                      boolean hasOtherAds, Runnable callback) {
        // All three checks must pass for any dialog; failing one falls through to run the callback
        // at once.
        if (AdRequestHelper.canShowDialog() && ctx != null && !ctx.isFinishing()) {
            boolean adEnabled = AdManager.getInstance().isEnabled(placement);
            AdDialogLayout view = null;
            NativeAd nativeAd = null;
            // The native ad is requested only when hasOtherAds is set, and the loader may still
            // return null.
            if (hasOtherAds) {
                nativeAd = AdCore.getInstance().getNativeLoader()
                        .loadNativeAd(new NativeAdRequestConfig(true));
            }
            // Four outcomes: enabled with a native ad gives PlacementNativeDialogLayout, enabled
            // without gives PlacementDialogLayout, disabled with a native ad gives
            // NativeDialogLayout, and disabled without one gives no dialog.
            if (adEnabled) {
                view = nativeAd != null
                        ? new PlacementNativeDialogLayout(ctx, placement, nativeAd)
                        : new PlacementDialogLayout(ctx, placement);
            } else {
                // recordShown runs on the disabled branch even when no view is built and nothing
                // is shown.
                AdManager.getInstance().recordShown(placement);
                if (nativeAd != null) {
                    view = new NativeDialogLayout(ctx, nativeAd);
                }
            }
            if (view != null) {
                // Dismisses an earlier dialog before replacing current.
                dismissCurrent();
                // The dialog is stored before show so its own onDismiss can match it against
                // current.
                current = new NativeAdDialog(ctx, dark, callback, view);
                current.show();
                return;
            }
        }
        // Reached only when no dialog was shown, so the caller always hears back.
        if (callback != null) callback.run();
    }

    @Override
    public void onViewConfigurationChanged(Configuration cfg) {
        // Clearing first keeps exactly one content view after each rebuild.
        container.removeAllViews();
        // createView may return null; then nothing is added and the empty view is shown instead.
        View content = adView.createView(ConfigUtils.isLandscape(cfg));
        if (content != null) {
            container.addView(content, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Themes from the container's parent so the header, divider and buttons around the
            // content are colored too; with null content this step is skipped.
            applyThemeToTree((ViewGroup) container.getParent(), dark);
        }
        ViewUtils.setVisible(emptyView, content == null);
    }

    @Override
    public void onBackPressed() {
        // Back dismisses and, like OK, runs the callback 50 ms later.
        dismiss();
        dismissDelayed();
    }

    @Override
    public void onClick(View v) {
        if (AdViewIds.OK_BUTTON == v.getId()) {
            dismiss();
            dismissDelayed();
        } else if (AdViewIds.CLOSE_BUTTON == v.getId()) {
            // Close dismisses without running the callback.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // AdRequestHelper hears of every dismissal, whichever path caused it.
        AdRequestHelper.onDialogDismissed();
        // The identity check stops an older dialog from clearing a newer current.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onShow(DialogInterface d) {
        // Paired with the onDialogDismissed call in onDismiss.
        AdRequestHelper.onDialogShown();
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show; getWindow is checked for null first.
        super.show();
        if (getWindow() != null) {
            setupWindow(getWindow());
        }
    }
}
