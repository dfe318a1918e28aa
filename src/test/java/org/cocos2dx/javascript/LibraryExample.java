/*
 * A runnable example rather than a check, and it asserts nothing. It starts AppActivity, opens the
 * library's progress dialog, native ad dialog and rate dialog, and clicks through them. It then
 * loads a native container into the content view, printing each step's showing state and visible
 * texts to standard output. Each action is followed by a looper idle, so loads, clicks and
 * dismissals have landed before anything is read. Text gathering is borrowed from
 * StartExample.collectTexts.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import app.ad.dialog.CustomProgressDialog;
import app.ad.dialog.NativeAdDialog;
import app.ad.dialog.RateDialog;
import app.ads.view.AdLayouts;
import app.ads.view.AdViewIds;
import app.ads.view.NativeAdsContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The ad library's example: each dialog and a native container over AppActivity, with what
 * shows. Run by the README's library command.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
    @Test
    public void run() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        CustomProgressDialog.showDialog(activity, false);
        print("progress dialog, small", ShadowDialog.getLatestDialog().isShowing() ? "showing" : "not showing");
        // Each print reads only the latest dialog, so the second line reports the large dialog
        // alone.
        CustomProgressDialog.showDialog(activity, true);
        print("progress dialog, large", ShadowDialog.getLatestDialog().isShowing() ? "showing" : "not showing");
        CustomProgressDialog.dismissAll();
        // After dismissAll the latest dialog should no longer be showing, which prints "closed".
        print("progress dialog, dismissAll", ShadowDialog.getLatestDialog().isShowing() ? "showing" : "closed");

        // The callback prints when it runs, so the output shows whether the OK click reaches it.
        NativeAdDialog.launchAdDialog(activity, "ADMOB_NATIVE", false, true,
                () -> print("ad dialog", "callback ran"));
        ShadowLooper.idleMainLooper();
        Dialog adDialog = ShadowDialog.getLatestDialog();
        print("ad dialog", texts(adDialog));
        adDialog.findViewById(AdViewIds.OK_BUTTON).performClick();
        // Fake time advances 50 ms so work posted with a short delay after the click can run.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        RateDialog.launchRateDialog(activity, (submitted, ignored) -> print("rate dialog",
                "submitted " + submitted + ", ignored " + ignored), true, false, true, false);
        Dialog rateDialog = ShadowDialog.getLatestDialog();
        print("rate dialog", texts(rateDialog));
        ViewGroup stars = rateDialog.findViewById(AdViewIds.STARS_CONTAINER);
        // Child 1 of the stars container is the second star, hence "2 stars chosen". The face
        // image's source resource id is then turned into its entry name for printing.
        stars.getChildAt(1).performClick();
        print("rate dialog", "2 stars chosen, face " + activity.getResources().getResourceEntryName(
                shadowOf(((android.widget.ImageView) rateDialog.findViewById(AdViewIds.FACE_IMAGE)).getDrawable())
                        .getCreatedFromResId()));
        // Submitting reaches the listener, which prints the submitted and ignored values.
        rateDialog.findViewById(AdViewIds.SUBMIT_BUTTON).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        NativeAdsContainer container = new NativeAdsContainer(activity);
        container.setGroupName("ADMOB_NATIVE");
        container.setInflateLayoutId(AdLayouts.NATIVE_AD);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        container.loadAd();
        ShadowLooper.idleMainLooper();
        StringBuilder shown = new StringBuilder();
        StartExample.collectTexts(container, shown);
        print("native container", shown.toString());
    }

    /**
     * Returns "showing" or "not showing" followed by each visible text in brackets.
     */
    private static String texts(Dialog dialog) {
        StringBuilder out = new StringBuilder(dialog.isShowing() ? "showing" : "not showing");
        StartExample.collectTexts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void print(String what, String shown) {
        System.out.println(what + ": " + shown);
    }
}
