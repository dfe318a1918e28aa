/*
 * Checks BaseAd.createAd, the agent state machine, listener replay and AdLoader fallback under
 * Robolectric. It runs against the shipped settings groups plus four test groups added before each
 * test. GOOD ids load and BAD ids fail, so groups that mix them show how the loader walks the ids;
 * idling ShadowLooper lets the posted load and show callbacks run.
 */
package app.ad.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import app.ad.core.config.AdConfig;
import app.ads.manager.AdLoader;
import app.ads.view.AdManager;
import app.ads.view.BannerAdsContainer;
import app.ads.view.FullAdContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The agents made by BaseAd.createAd from the shipped settings, and the loader over them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdTest {
    /**
     * Loads in these tests, while BAD always fails.
     */
    private static final String GOOD = "ca-app-pub-0000000000000000/2000000000";
    private static final String BAD = "not-an-ad-unit";
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same groups object is held by the settings, so createAd and the loader see the added
        // groups through AdConfig.getSettings.
        JSONObject groups = AdConfig.getSettings().getJSONObject("groups");
        groups.put("TEST_FOUR", group(2, GOOD, GOOD, GOOD, GOOD));
        // Two failing ids come before a good one, so the loader should end on index 2.
        groups.put("TEST_FALLBACK", group(4, BAD, BAD, GOOD));
        groups.put("TEST_NONE", group(2, BAD, BAD));
        // A group with no ids, for which createAd gives null.
        groups.put("TEST_EMPTY", group(2));
    }

    private static JSONObject group(int type, String... ids) throws Exception {
        // Builds an object with a type and an ids array, the shape RequestBuilder.getIdGroup
        // reads.
        return new JSONObject().put("type", type).put("ids", new JSONArray(ids));
    }

    /**
     * Records every listener call in order.
     */
    private static class Recorder implements AdStateListener {
        final List<String> events = new ArrayList<>();

        public void onLoaded(boolean succeed) {
            events.add("loaded " + succeed);
        }

        public void onUsed() {
            events.add("used");
        }

        public void onOpened() {
            events.add("opened");
        }

        public void onClosed() {
            events.add("closed");
        }
    }

    private BaseAd loaded(String groupName) {
        // Index 0 is the group's first id; idling lets the load finish before the ad is returned.
        BaseAd ad = BaseAd.createAd(app, groupName, 0);
        ad.load();
        ShadowLooper.idleMainLooper();
        return ad;
    }

    @Test
    public void createAdBuildsEachTypeOfItsGroupAndNullOtherwise() {
        String[][] cases = {{"ADMOB_BANNER", "BannerAd"}, {"ADMOB_INTERSTITIAL_FEATURE", "InterstitialAd"},
                {"ADMOB_MEDIUM_RECTANGLE", "MediumRectangleAd"}, {"ADMOB_NATIVE", "NativeAd"},
                {"ADMOB_REWARDED", "RewardedAd"}, {"ADMOB_APP_OPEN", "AppOpenAd"}, {"ADMOB_REWARD_AGENT", "RewardAdAgent"}};
        for (String[] c : cases) {
            assertEquals(c[1], BaseAd.createAd(app, c[0], 0).getClass().getSimpleName());
        }
        // These two groups are checked by ad type rather than by class.
        assertEquals(8, BaseAd.createAd(app, "ADMOB_NATIVE_BANNER", 0).getAdType());
        assertEquals(10, BaseAd.createAd(app, "ADMOB_NATIVE_FULL", 0).getAdType());
        assertNull(BaseAd.createAd(app, "NO_SUCH_GROUP", 0));
        assertNull(BaseAd.createAd(app, "TEST_EMPTY", 0));
        // Index -1 and index 4 both fall outside TEST_FOUR's four ids, so both give null.
        assertNull(BaseAd.createAd(app, "TEST_FOUR", -1));
        assertNull(BaseAd.createAd(app, "TEST_FOUR", 4));
    }

    @Test
    public void fallbackIndexesPutTheOwnIndexFirst() {
        // The ad's own index comes first, then the rest in ascending order: 2,0,1,3 for index 2
        // and 3,0,1,2 for index 3.
        assertArrayEquals(new int[]{2, 0, 1, 3}, BaseAd.createAd(app, "TEST_FOUR", 2).getFallbackIndexes());
        assertArrayEquals(new int[]{3, 0, 1, 2}, BaseAd.createAd(app, "TEST_FOUR", 3).getFallbackIndexes());
    }

    @Test
    public void interstitialLoadsShowsClosesAndReleasesWithListenerReplay() {
        BaseAd ad = BaseAd.createAd(app, "TEST_FOUR", 1);
        // A show before any load is ignored.
        ad.showAd(activity);
        assertEquals(BaseAd.STATE_NEW, ad.getState());
        ad.load();
        // The repeated load leaves the state at LOADING.
        ad.load();
        assertEquals(BaseAd.STATE_LOADING, ad.getState());
        ShadowLooper.idleMainLooper();
        // Although it is added after the load finished, this listener still receives loaded true
        // first, so past events are replayed to late listeners.
        Recorder late = new Recorder();
        ad.addListener(late);
        ad.showAd(activity);
        // The show marks the ad USED at once; opened and closed arrive only after the looper runs,
        // and the ad ends RELEASED.
        assertEquals(BaseAd.STATE_USED, ad.getState());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("loaded true", "used", "opened", "closed"), late.events);
        assertEquals(BaseAd.STATE_RELEASED, ad.getState());
    }

    @Test
    public void aFailedLoadReportsFalseAndNeverShows() {
        Recorder recorder = new Recorder();
        BaseAd ad = BaseAd.createAd(app, "TEST_NONE", 0);
        ad.addListener(recorder);
        ad.load();
        ShadowLooper.idleMainLooper();
        // Showing a failed ad changes nothing: it stays FAILED, and the listener hears no used or
        // opened.
        ad.showAd(activity);
        assertEquals(BaseAd.STATE_FAILED, ad.getState());
        assertEquals(List.of("loaded false"), recorder.events);
    }

    @Test
    public void bothRewardedAgentsEndAShowWithRewardState2() {
        for (String group : new String[]{"ADMOB_REWARDED", "ADMOB_REWARD_AGENT"}) {
            AdAgent ad = (AdAgent) loaded(group);
            assertEquals(0, ad.getRewardState());
            ad.showAd(activity);
            ShadowLooper.idleMainLooper();
            // The group name is the assertion message, so a failure names which agent broke.
            assertEquals(group, 2, ad.getRewardState());
            assertEquals(group, BaseAd.STATE_RELEASED, ad.getState());
        }
    }

    @Test
    public void appOpenAdReadsAsFailedPastItsExpiry() {
        BaseAd ad = loaded("ADMOB_APP_OPEN");
        // Exactly four hours after loading the ad still reads as loaded; one more millisecond
        // turns it FAILED with no call on the ad.
        ShadowSystemClock.advanceBy(Duration.ofHours(4));
        assertEquals(BaseAd.STATE_LOADED, ad.getState());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertEquals(BaseAd.STATE_FAILED, ad.getState());
        ad.showAd(activity);
        assertEquals(BaseAd.STATE_FAILED, ad.getState());

        // An app-open load still pending after five minutes and one millisecond also reads as
        // FAILED.
        BaseAd pending = BaseAd.createAd(app, "ADMOB_APP_OPEN", 0);
        pending.load();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5).plusMillis(1));
        assertEquals(BaseAd.STATE_FAILED, pending.getState());
    }

    @Test
    public void closingABannerOrMediumRectangleBringsTheNextAdIntoItsContainer() {
        BannerAdsContainer banner = new BannerAdsContainer(activity);
        banner.setGroupName("ADMOB_BANNER");
        FullAdContainer rectangle = new FullAdContainer(activity, "ADMOB_MEDIUM_RECTANGLE");
        for (ViewGroup container : new ViewGroup[]{banner, rectangle}) {
            BannerAd first = (BannerAd) loaded(container == banner ? "ADMOB_BANNER" : "ADMOB_MEDIUM_RECTANGLE");
            first.setContainer(container);
            first.show();
            View firstView = container.getChildAt(0);
            // Calls the close callback directly instead of closing through the view.
            first.adCallback.onAdClosed();
            ShadowLooper.idleMainLooper();
            assertEquals(BaseAd.STATE_CLOSED, first.getState());
            assertEquals(1, container.getChildCount());
            // After the close the container still has one child, but a new view from the next ad.
            assertNotSame(firstView, container.getChildAt(0));
        }
    }

    @Test
    public void theLoaderFallsBackToTheNextIndexAndAnswersNullWhenAllFail() {
        AdLoader loader = AdManager.getInstance().getLoader();
        List<BaseAd> fallback = new ArrayList<>();
        List<BaseAd> none = new ArrayList<>();
        loader.requestAd("TEST_FALLBACK", false, fallback::add);
        loader.requestAd("TEST_NONE", false, none::add);
        ShadowLooper.idleMainLooper();
        // TEST_FALLBACK's ids 0 and 1 fail, so the answered ad is the one built on index 2, and it
        // is loaded.
        assertEquals(2, fallback.get(0).getAdmobIdIndex());
        assertEquals(BaseAd.STATE_LOADED, fallback.get(0).getState());
        assertEquals(1, none.size());
        // When every id fails, the listener is called once, with null.
        assertNull(none.get(0));
    }

    @Test
    public void anAdWhoseListenerLeftIsKeptForTheNextRequest() {
        AdLoader loader = AdManager.getInstance().getLoader();
        List<BaseAd> answers = new ArrayList<>();
        AdLoader.AdLoadListener gone = answers::add;
        loader.requestAd("TEST_FOUR", false, gone);
        // The listener is removed before the load completes, so it never hears of the ad.
        loader.unregisterListener("TEST_FOUR", gone);
        ShadowLooper.idleMainLooper();
        assertTrue(answers.isEmpty());
        assertTrue(loader.hasAd("TEST_FOUR", null));
        // With true, the loader answers within the call from the ad it kept, and afterwards holds
        // none.
        loader.requestAd("TEST_FOUR", true, answers::add);
        assertEquals(BaseAd.STATE_LOADED, answers.get(0).getState());
        assertTrue(!loader.hasAd("TEST_FOUR", null));
    }
}
