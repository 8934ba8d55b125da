/*
 * Checks each ad format's callbacks and view placement against a fresh init per test. setUp clears
 * Entry's process-wide init state, inits with a valid app id, runs the shared adInit and drains
 * the looper, so every show starts after init has finished. Each test records callbacks as strings
 * in events and compares the whole list, which checks order and count as well as content. Host
 * supplies the activity, the container, the taps and the looper draining.
 */
package com.ec.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.IECAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /**
     * Entries look like "ready", "show" or "failed <code> <message>", as written by Host.listener.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RelativeLayout container;

    @Before
    public void setUp() throws Exception {
        Host.resetEntry();
        Host.init("2882303761517973922");
        Entry.adInit(RuntimeEnvironment.getApplication(), null); // the shared init, done before the shows
        // The SDK answers init on the main thread, so draining here completes init before any test
        // shows an ad.
        Host.idle();
        activity = Host.activity();
        container = Host.container(activity);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void bannerIsPlacedFromTheShowParamsAndEachShowReplacesTheLast() throws Exception {
        Banner banner = new Banner();
        // Called before any ad exists; the assertion further down shows the container stays GONE
        // after the load.
        banner.setVisibility(false); // before the ad loads
        JSONObject param = new JSONObject().put(Config.WIDTH_SIZE_PERCENT, 50).put(Config.Y_OFFSET_PERCENT, 10);
        banner.show(activity, container, "pos", param, Host.listener(events));
        // A second show before draining still yields a single ready and show pair and a single
        // child, so the later show replaces the earlier one.
        banner.show(activity, container, "pos", param, Host.listener(events));
        Host.idle();

        assertEquals(Arrays.asList("ready", "show"), events);
        assertEquals(1, container.getChildCount());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        // For example, 50 percent width gives widthPixels / 2, and a Y offset of 10 gives a bottom
        // margin of heightPixels / 10.
        assertEquals(dm.widthPixels / 2, lp.width);
        assertEquals(dm.heightPixels / 10, lp.bottomMargin);
        assertEquals(View.GONE, container.getVisibility());
        banner.setVisibility(true);
        assertEquals(View.VISIBLE, container.getVisibility());

        FrameLayout frame = (FrameLayout) container.getChildAt(0);
        assertNotNull(Host.find(frame, "Ad"));
        // Destroying the banner empties the frame that held the ad.
        banner.onDestroy(activity);
        assertEquals(0, frame.getChildCount());
    }

    @Test
    public void bannerIsRefusedOnceTheUserClosedItAndIs360dpWideInLandscape() {
        // The new qualifiers only apply to activities built afterwards, which is why the activity
        // and container are rebuilt.
        RuntimeEnvironment.setQualifiers("land");
        activity = Host.activity();
        container = Host.container(activity);
        Banner banner = new Banner();
        // With empty params in landscape the width is expected to be 360 dp converted to pixels.
        banner.show(activity, container, "pos", new JSONObject(), Host.listener(events));
        Host.idle();
        assertEquals(Ut.dip2px(activity, 360), container.getChildAt(0).getLayoutParams().width);

        // Closing marks the banner as closed by the user, so the next show fails at once with code
        // -1 and neither ready nor show is reported.
        Host.tapAdThen(activity, "Close");
        banner.show(activity, container, "pos", new JSONObject(), Host.listener(events));
        assertEquals(Arrays.asList("ready", "show", "click", "dismissed",
                "failed -1 banner已经手动关闭了。不能在显示了"), events);
    }

    @Test
    public void splashRendersInTheContainerAndSkipOrItsEndDismissesIt() {
        new Splash().show(activity, container, "pos", null, Host.listener(events));
        Host.idle();
        assertEquals(Arrays.asList("ready", "show"), events);
        assertNotNull(Host.find(container, "Ad"));
        // The Skip click dismisses at once: no idle is needed before checking for "dismissed" and
        // an empty container.
        Host.find(container, "Skip").performClick();
        assertEquals("dismissed", events.get(2));
        assertEquals(0, container.getChildCount());

        new Splash().show(activity, container, "pos", null, Host.listener(events));
        Host.idle();
        // Advancing the clock by the splash duration lets the timed end fire, which gives the
        // second dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MMAdSplash.DURATION_MS));
        assertEquals(Arrays.asList("ready", "show", "dismissed", "ready", "show", "dismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialLoadsAndShowsOverTheActivity() {
        new Interstitial().show(activity, container, "pos", null, Host.listener(events));
        Host.idle();
        // An interstitial reports show but not ready.
        assertEquals(Arrays.asList("show"), events);
        assertNull(Host.find(container, "Ad"));
        assertNotNull(Host.find(screen(), "Ad"));

        Host.tapAdThen(activity, "Close");
        assertEquals(Arrays.asList("show", "click", "dismissed"), events);
        assertNull(Host.find(screen(), "Ad"));
    }

    @Test
    public void fullVideoShowsOnceAfterALoadAndFailsBeforeAndAfter() {
        FullVideo video = new FullVideo();
        // A show before any load fails with -1; only after the load does isReady turn true.
        video.show(activity, container, "pos", null, Host.listener(events));
        video.load(activity, container, "pos", null, Host.listener(events));
        Host.idle();
        assertTrue(video.isReady());

        List<String> shown = new ArrayList<>();
        // A separate list holds the callbacks of the one show that works, keeping them apart from
        // the failures in events.
        video.show(activity, container, "pos", null, Host.listener(shown));
        Host.tapAdThen(activity, "Close");
        // Closing uses up the load, so each load allows one show.
        assertFalse(video.isReady());
        video.show(activity, container, "pos", null, Host.listener(events));

        assertEquals(Arrays.asList("show", "click", "dismissed"), shown);
        assertEquals(Arrays.asList("failed -1 广告没准备好或没加载。", "ready", "failed -1 广告没准备好或没加载。"), events);
    }

    @Test
    public void rewardVideoRewardsOnCloseAndFailsBeforeALoadAndAfterTheClose() {
        RewardVideo video = new RewardVideo();
        // A show before the load fails here with code 110, where FullVideo gives -1.
        video.show(activity, container, "pos", null, Host.listener(events));
        video.load(activity, container, "pos", null, Host.listener(events));
        Host.idle();
        assertTrue(video.isReady());
        video.show(activity, container, "pos", null, Host.listener(events));
        Host.tapAdThen(activity, "Close");
        assertFalse(video.isReady());
        video.show(activity, container, "pos", null, Host.listener(events));

        // The reward is reported after dismissed, and a show after the close fails with -1.
        assertEquals(Arrays.asList("failed 110 The video has not been loaded.", "ready", "show", "click",
                "dismissed", "reward", "failed -1 The video is not ready."), events);
    }

    @Test
    public void aLoadErrorReachesTheListenerWithTheSdkCodeWhereTheCodeForwardsIt() {
        List<IECAd> ads = Arrays.asList(new Banner(), new Splash(), new Interstitial());
        for (IECAd ad : ads) {
            // An empty posId makes the SDK report error -100.
            ad.show(activity, container, "", null, Host.listener(events));
        }
        FullVideo fullVideo = new FullVideo();
        RewardVideo rewardVideo = new RewardVideo();
        fullVideo.load(activity, container, "", null, Host.listener(events));
        rewardVideo.load(activity, container, "", null, Host.listener(events));
        Host.idle();

        String error = "MMAdError{errorCode=-100, errorMessage='posId is empty'}";
        // In order: banner, splash, interstitial, full video, reward video. Only the interstitial
        // reports -1 instead of the SDK's -100.
        assertEquals(Arrays.asList("failed -100 " + error, "failed -100 " + error, "failed -1 " + error,
                "failed -100 " + error, "failed -100 " + error), events);
        assertFalse(fullVideo.isReady());
        assertFalse(rewardVideo.isReady());
    }

    @Test
    public void aFailedInitReachesEveryFormat() throws Exception {
        // The reset is needed because setUp already inited successfully; init with an empty app id
        // then fails.
        Host.resetEntry();
        Host.init("");
        for (IECAd ad : Arrays.asList(new Banner(), new Splash(), new Interstitial(), new Feed())) {
            ad.show(activity, container, "pos", new JSONObject(), Host.listener(events));
            Host.idle();
        }
        for (IECAd ad : Arrays.asList(new FullVideo(), new RewardVideo())) {
            ad.load(activity, container, "pos", null, Host.listener(events));
            Host.idle();
        }
        // One failure for each of the six formats, and each one carries the init error.
        assertEquals(6, events.size());
        for (String event : events) {
            assertEquals("failed -1 mi init failed : -200", event);
        }
    }
}
