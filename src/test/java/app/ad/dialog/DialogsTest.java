/*
 * Exercises CustomProgressDialog, NativeAdDialog, RateDialog and DipInterpolator over a
 * Robolectric Activity. The shadow dialog, toast and looper show what each displays and when its
 * callbacks run. Callbacks append to the shared results list, and several tests idle the looper
 * for exactly 50 ms to reach the delayed callback.
 */
package app.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ads.view.AdViewIds;

import com.ijoysoft.adv.request.AdRequestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The progress, ad and rate dialogs over an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * Each callback appends a label here; tests compare the list and clear it between rounds.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void start() {
        // The dialog-showing flag is static, so it is cleared first and canShowDialog starts true.
        AdRequestHelper.onDialogDismissed();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Nothing may run during the first 49 ms; the last millisecond then lets the callback fire at
     * exactly 50 ms.
     */
    private void after50ms() {
        ShadowLooper.idleMainLooper(49, TimeUnit.MILLISECONDS);
        assertTrue(results.toString(), results.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
    }

    @Test
    public void progressDialogShowsSmallOrLargeAndEachDismissClosesIt() {
        CustomProgressDialog.showDialog(activity, false);
        Dialog small = ShadowDialog.getLatestDialog();
        // Once the looper runs, the second showDialog has closed the first, leaving only the large
        // one up.
        CustomProgressDialog.showDialog(activity, true);
        Dialog large = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        assertFalse(small.isShowing());
        assertTrue(large.isShowing());
        assertTrue(progressBar(small).getMinWidth() < progressBar(large).getMinWidth());
        CustomProgressDialog.dismissAll();
        assertFalse(large.isShowing());
        CustomProgressDialog.showDialog(activity, false);
        // A different Activity leaves this activity's dialog showing; only its own activity
        // dismisses it.
        CustomProgressDialog.dismissForActivity(new Activity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        CustomProgressDialog.dismissForActivity(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CustomProgressDialog.showDialog(activity, false);
        // A plain dismiss on the dialog closes it too.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static ProgressBar progressBar(Dialog dialog) {
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // The content view's first child is the dialog root, whose first child is the progress
        // bar.
        return (ProgressBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void adDialogRunsItsCallback50msAfterOkOrBackAndNeverAfterClose() {
        // 0 stands for the back key; the close button is the only case with no callback.
        for (int button : new int[]{AdViewIds.OK_BUTTON, 0, AdViewIds.CLOSE_BUTTON}) {
            NativeAdDialog.launchAdDialog(activity, "ADMOB_NATIVE", false, false, () -> results.add("callback"));
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Ad ca-app-pub-0000000000000000/1000000009", text(dialog, AdViewIds.headlineView));
            if (button == 0) {
                dialog.onBackPressed();
            } else {
                dialog.findViewById(button).performClick();
            }
            // The dialog closes at once, while the callback waits the 50 ms.
            assertFalse(dialog.isShowing());
            after50ms();
            assertEquals(button == AdViewIds.CLOSE_BUTTON ? List.of() : List.of("callback"), results);
            results.clear();
        }
    }

    @Test
    public void adDialogShowsThePromotedAppOnlyOrRunsTheCallbackAtOnce() {
        // With an unknown placement and both flags true, the dialog holds only the promoted app:
        // no headline view, but a titled app.
        NativeAdDialog.launchAdDialog(activity, "NO_SUCH_PLACEMENT", true, true, () -> results.add("callback"));
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(dialog.findViewById(AdViewIds.headlineView));
        assertTrue(text(dialog, AdViewIds.AD_TITLE).length() > 0);
        // While that dialog is up, a second launch does not open and runs its callback at once.
        NativeAdDialog.launchAdDialog(activity, "ADMOB_NATIVE", true, true, () -> results.add("busy"));
        dialog.dismiss();
        // With the last flag false and no placement ad, nothing opens and the callback runs at
        // once.
        NativeAdDialog.launchAdDialog(activity, "NO_SUCH_PLACEMENT", true, false, () -> results.add("nothing"));
        assertEquals(List.of("busy", "nothing"), results);
    }

    private RateDialog rate(boolean dark, boolean promoted) {
        RateDialog.launchRateDialog(activity, (submitted, ignored) -> results.add(submitted + " " + ignored),
                dark, false, promoted, false);
        return (RateDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the star at that zero-based index in the stars container.
     */
    private static void choose(Dialog dialog, int star) {
        ((ViewGroup) dialog.findViewById(AdViewIds.STARS_CONTAINER)).getChildAt(star).performClick();
    }

    @Test
    public void rateDialogFaceFollowsTheStarAndSubmitOrLaterReport() {
        RateDialog dialog = rate(false, false);
        // Submit stays disabled until a star is chosen.
        assertFalse(dialog.findViewById(AdViewIds.SUBMIT_BUTTON).isEnabled());
        choose(dialog, 1);
        ImageView face = dialog.findViewById(AdViewIds.FACE_IMAGE);
        assertEquals(app.ads.view.AdDrawables.FACE_2, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertTrue(dialog.isShowing());
        // Submit thanks the user by toast and, after 50 ms, reports submitted true and ignored
        // false; Later reports the reverse.
        dialog.findViewById(AdViewIds.SUBMIT_BUTTON).performClick();
        assertEquals(activity.getString(app.ads.view.AdStrings.THANKS_MESSAGE), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(List.of("true false"), results);
        results.clear();

        dialog = rate(false, false);
        dialog.findViewById(AdViewIds.LATER_BUTTON).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(List.of("false true"), results);
    }

    @Test
    public void aSecondRateDialogClosesTheFirstAndStaysTheOneThatBackCloses() {
        RateDialog first = rate(false, false);
        RateDialog second = rate(false, false);
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        // Only the second dialog reports: closing the first by the new launch adds nothing to
        // results.
        second.onBackPressed();
        assertFalse(second.isShowing());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(List.of("false true"), results);
    }

    @Test
    public void aHighRatingSubmitsByItselfAndOpensTheStorePage() {
        RateDialog dialog = rate(false, false);
        // The fourth star counts as high, so the dialog closes without Submit and the app's own
        // store page opens.
        choose(dialog, 3);
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=free.fruit.match.watermelon",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(List.of("true false"), results);
    }

    @Test
    public void rateDialogShowsAPromotedAppThatOpensItsStorePage() {
        RateDialog dialog = rate(false, true);
        TextView title = dialog.findViewById(AdViewIds.AD_TITLE);
        ((android.view.View) title.getParent().getParent()).performClick();
        String page = shadowOf(activity.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith("market://details?id=com.example."));
        assertTrue(title.getText().length() > 0);
    }

    @Test
    public void rateDialogThemesDarkAndLightAndRebuildsOnAnOrientationFlip() {
        int darkText = ((TextView) rate(true, false).findViewById(AdViewIds.LATER_BUTTON)).getCurrentTextColor();
        RateDialog light = rate(false, false);
        assertNotEquals(darkText, ((TextView) light.findViewById(AdViewIds.LATER_BUTTON)).getCurrentTextColor());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The qualifier switch makes the rebuild load landscape resources, and the call hands the
        // dialog the new configuration directly.
        RuntimeEnvironment.setQualifiers("+land");
        light.onViewConfigurationChanged(landscape);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) light.findViewById(AdViewIds.DIALOG_LAYOUT)).getOrientation());
    }

    @Test
    public void dipInterpolatorRisesThenDipsBelowZero() {
        DipInterpolator interpolator = new DipInterpolator();
        // 0.25 maps to 0.5, 0.75 to 0.25 and 1 to -0.5, so the curve peaks and then ends below
        // zero.
        assertEquals(0.5f, interpolator.getInterpolation(0.25f), 1e-6);
        assertEquals(0.25f, interpolator.getInterpolation(0.75f), 1e-6);
        assertEquals(-0.5f, interpolator.getInterpolation(1f), 1e-6);
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView's text by id, failing with a cast or null error when the view is
        // absent.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
