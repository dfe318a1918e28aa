/*
 * Robolectric tests for the banner, native and full-size ad containers, built either from
 * attribute sets (the way a layout would build them) or through setters, then attached to a bare
 * Activity's content view. Each test starts from the activity that start() creates. attachedBanner
 * and attachedNative are the shared paths that attach a container and let its first ad load.
 * Nothing loads until the main looper runs, so each step idles it, and the refresh checks advance
 * fake time by fixed amounts. text() reads a TextView inside a container by id.
 */
package app.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.agent.NoOpAdListener;

import com.google.android.gms.ads.AdView;

import free.fruit.match.watermelon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The banner and native containers, from layouts and from code.
 */
@RunWith(RobolectricTestRunner.class)
public class AdContainersTest {
    /**
     * A new Activity for each test, made by start() and used as the host window for whichever
     * container the test attaches.
     */
    private Activity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so it has a live window for
        // containers to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Setting the container as the content view attaches it to the window. Idling the looper then
     * runs the posted load, so callers find the first ad as child 0.
     */
    private BannerAdsContainer attachedBanner(AttributeSet attrs) {
        BannerAdsContainer container = new BannerAdsContainer(activity, attrs);
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        return container;
    }

    /**
     * Attribute sets carry string values, so the boolean goes in as "true" or "false"; the group
     * name is fixed to "ADMOB_BANNER".
     */
    private AttributeSet bannerAttrs(boolean limitHeight) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.groupName, "ADMOB_BANNER")
                .addAttribute(R.attr.limitHeight, String.valueOf(limitHeight)).build();
    }

    @Test
    public void aBannerFromItsLayoutLoadsOnAttachRefreshesWhileVisibleAndReleasesOnDetach() {
        BannerAdsContainer container = attachedBanner(bannerAttrs(false));
        View first = container.getChildAt(0);
        assertTrue(first instanceof AdView);
        assertTrue(container.hasAdView());
        // The window is shown, as the window manager does on a device.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // The child is unchanged after 59 seconds of visible time, and 2 more seconds bring a new
        // one. So the refresh falls after 59 s and no later than 61 s.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(first, container.getChildAt(0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        View second = container.getChildAt(0);
        assertTrue(second instanceof AdView);
        assertNotSame(first, second);
        ((ViewGroup) container.getParent()).removeView(container);
        // Removing the container from its parent detaches it, and it drops its ad at once: the
        // count and hasAdView are checked with no looper idle.
        assertEquals(0, container.getChildCount());
        assertFalse(container.hasAdView());
    }

    @Test
    public void aWidthChangeReleasesTheBannerAndAsksAgain() {
        BannerAdsContainer container = attachedBanner(bannerAttrs(false));
        View first = container.getChildAt(0);
        // Only screenWidthDp differs from the current configuration, and it grows by 100 dp, so
        // the width check is the only thing that can react.
        Configuration wider = new Configuration(activity.getResources().getConfiguration());
        wider.screenWidthDp += 100;
        container.dispatchConfigurationChanged(wider);
        // The release happens during the dispatch itself; the new ad appears only after the looper
        // runs.
        assertEquals(0, container.getChildCount());
        ShadowLooper.idleMainLooper();
        assertNotSame(first, container.getChildAt(0));
    }

    @Test
    public void aBannerMadeForAnotherWidthIsDroppedAndAskedForAgain() {
        Configuration wider = new Configuration(activity.getResources().getConfiguration());
        wider.screenWidthDp += 100;
        // The container's context is 100 dp wider than the activity window it attaches to, so the
        // banner it sizes does not match the space it gets.
        BannerAdsContainer container = new BannerAdsContainer(activity.createConfigurationContext(wider), bannerAttrs(false));
        activity.setContentView(container);
        // Exactly five posted tasks run instead of a full idle. The check catches the container
        // mid-cycle: no child kept and more work still queued for the next request.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        assertEquals(0, container.getChildCount());
        assertFalse(ShadowLooper.shadowMainLooper().isIdle());
    }

    @Test
    public void aBannerTallerThanTheCapIsDroppedOnlyWhenLimitHeightIsSet() {
        // The same steps run for both flag values, and only the true pass should lose the tall
        // child.
        for (boolean limitHeight : new boolean[]{false, true}) {
            BannerAdsContainer container = attachedBanner(bannerAttrs(limitHeight));
            View tall = new View(activity);
            // densityDpi times 3 is three inches of pixels, which is 480 dp at any density (for
            // example 1440 px at 480 dpi). That is taller than the cap.
            tall.setMinimumHeight(activity.getResources().getDisplayMetrics().densityDpi * 3);
            container.addView(tall);
            // An exact 1000 px width with an unspecified height lets the child report its full
            // minimum height. The drop happens during measure, so the child count right after it
            // shows the outcome.
            container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertEquals(limitHeight, container.getChildCount() == 0);
        }
    }

    @Test
    public void aNativeContainerFromItsLayoutShowsTheAdAndHidesWhatItLacks() {
        // layoutId is given as the resource reference a layout file would use, and the container
        // loads on attach with no loadAd call.
        NativeAdsContainer container = new NativeAdsContainer(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.groupName, "ADMOB_NATIVE").addAttribute(R.attr.layoutId, "@layout/ad_native").build());
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        // These expected strings are what the test ad supplies: its headline carries the ad unit
        // id, and the body and call to action are fixed sample texts.
        assertEquals("Ad ca-app-pub-0000000000000000/1000000009", text(container, AdViewIds.headlineView));
        assertEquals("A sample native ad", text(container, AdViewIds.bodyView));
        assertEquals("Install", text(container, AdViewIds.callToActionView));
        // The two missing assets are hidden differently: the advertiser view keeps its space as
        // INVISIBLE, while the icon is removed from layout as GONE.
        assertEquals(View.INVISIBLE, container.findViewById(AdViewIds.advertiserView).getVisibility());
        assertEquals(View.GONE, container.findViewById(AdViewIds.iconView).getVisibility());
    }

    @Test
    public void aFullNativeContainerFillsItsHeight() {
        FullNativeAdsContainer container = new FullNativeAdsContainer(activity);
        container.setGroupName("ADMOB_NATIVE_FULL");
        container.setInflateLayoutId(AdLayouts.NATIVE_AD);
        activity.setContentView(container);
        // Unlike the containers built from attributes, these code-built ones are given their group
        // and layout by setters, and load only when loadAd is called after attaching.
        container.loadAd();
        ShadowLooper.idleMainLooper();
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        assertEquals("Ad ca-app-pub-0000000000000000/1000000012", text(container, AdViewIds.headlineView));
        // Child 0 of the container is the ad's own view group, and its first child must stretch to
        // the container's height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, adView.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void aFullAdContainerShowsAMediumRectangle() {
        FullAdContainer container = new FullAdContainer(activity, "ADMOB_MEDIUM_RECTANGLE");
        activity.setContentView(container);
        ShadowLooper.idleMainLooper();
        View ad = container.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // A medium rectangle is 250 dp tall, so its measured height is 250 × density rounded; at
        // density 2.0 that is 500 px.
        assertEquals(Math.round(250 * density), ad.getMeasuredHeight());
    }

    /**
     * The listener is set before attaching and loading, so it hears the first ad too. It may be
     * null, as in the click test.
     */
    private NativeAdsContainer attachedNative(NoOpAdListener listener) {
        NativeAdsContainer container = new NativeAdsContainer(activity);
        container.setGroupName("ADMOB_NATIVE");
        container.setInflateLayoutId(AdLayouts.NATIVE_AD);
        container.setOnAdListener(listener);
        activity.setContentView(container);
        container.loadAd();
        ShadowLooper.idleMainLooper();
        return container;
    }

    @Test
    public void aListenerSetBeforeTheLoadHearsEachAdThroughARefreshAndAReload() {
        List<String> heard = new ArrayList<>();
        NoOpAdListener listener = new NoOpAdListener() {
            @Override
            public void onLoaded(boolean success) {
                heard.add("loaded " + success);
            }

            @Override
            public void onUsed() {
                heard.add("used");
            }
        };
        // The listener is set before setContentView, because the first load starts on attach.
        BannerAdsContainer banner = new BannerAdsContainer(activity, bannerAttrs(false));
        banner.setOnAdListener(listener);
        activity.setContentView(banner);
        ShadowLooper.idleMainLooper();
        View first = banner.getChildAt(0);
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // 61 seconds of visible time cover exactly one refresh (see the first test), giving two
        // banner loads.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotSame(first, banner.getChildAt(0));
        // Each ad reports "loaded true" and then "used", so two ads give four entries in that
        // order.
        assertEquals(List.of("loaded true", "used", "loaded true", "used"), heard);

        // The same listener instance is reused for the native container, so the list is cleared
        // first.
        heard.clear();
        NativeAdsContainer container = attachedNative(listener);
        View firstNative = container.getChildAt(0);
        container.reloadAd();
        ShadowLooper.idleMainLooper();
        assertNotSame(firstNative, container.getChildAt(0));
        assertEquals("Install", text(container, AdViewIds.callToActionView));
        assertEquals(List.of("loaded true", "used", "loaded true", "used"), heard);
    }

    @Test
    public void aClickOnTheBannerOrTheNativeCallToActionBringsANewAd() {
        BannerAdsContainer banner = attachedBanner(bannerAttrs(false));
        View first = banner.getChildAt(0);
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotSame(first, banner.getChildAt(0));

        // A null listener is passed to show that clicks and reloads work without one.
        NativeAdsContainer container = attachedNative(null);
        View firstNative = container.getChildAt(0);
        container.findViewById(AdViewIds.callToActionView).performClick();
        ShadowLooper.idleMainLooper();
        assertNotSame(firstNative, container.getChildAt(0));
        assertEquals("Install", text(container, AdViewIds.callToActionView));
    }

    /**
     * Casts the found view to TextView; a missing id or a non-text view throws and fails the test.
     */
    private static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }
}
