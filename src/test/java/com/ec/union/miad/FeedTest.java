/*
 * Tests Feed in its template and self-rendered forms on a fixed 1080-pixel-wide screen, so sizes
 * can be checked as exact pixel values. show drains the looper and returns the newest host view in
 * the container. awaitImages waits for the background image loads before a test checks drawables.
 * The feed's title, image URL and pattern come from system properties that tests set, and tearDown
 * clears them so they do not carry into other tests.
 */
package com.ec.union.miad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 360 dp at xxhdpi, three pixels per dp, gives 1080 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080-pixel-wide screen
public class FeedTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RelativeLayout container;

    @Before
    public void setUp() throws Exception {
        Host.resetEntry();
        Host.init("2882303761517973922");
        activity = Host.activity();
        container = Host.container(activity);
    }

    @After
    public void tearDown() {
        System.clearProperty("mi.feed.title");
        System.clearProperty("mi.feed.imageUrl");
        System.clearProperty("mi.feed.patternType");
    }

    private RelativeLayout show(Feed feed, String posId, JSONObject param) {
        feed.show(activity, container, posId, param, Host.listener(events));
        Host.idle();
        // The newest ad's host is the container's last child.
        return (RelativeLayout) container.getChildAt(container.getChildCount() - 1);
    }

    /** Waits for the image tasks started so far: they run one after another off the main thread. */
    private static void awaitImages() throws Exception {
        // AsyncTask's default executor runs tasks one at a time, so this empty task finishes only
        // after the image tasks queued before it. The idle call then delivers their results on the
        // main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute().get(10, TimeUnit.SECONDS);
        Host.idle();
    }

    @Test
    public void templateFeedIsPlacedFromTheShowParamsAndRenderedOnceWhenVisible() throws Exception {
        Feed feed = new Feed();
        // The values are strings and are parsed into numbers.
        RelativeLayout host = show(feed, "pos", new JSONObject()
                .put("widthSizePercent", "100").put("aspectRatio", "1.78").put("YOffsetPercent", "50"));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) host.getLayoutParams();
        // 100 percent of 1080 gives 1080. The height is 1080 / 1.78, about 606.7, truncated to
        // 606. YOffsetPercent 50 puts half of the space left over above the ad as the bottom
        // margin.
        assertEquals(1080, lp.width);
        assertEquals(606, lp.height);
        assertEquals((int) ((activity.getResources().getDisplayMetrics().heightPixels - 606) * 0.5f), lp.bottomMargin);
        assertTrue(feed.isReady());
        assertNotNull(Host.find(host, "Ad"));
        feed.setVisibility(true);
        // Making the feed visible adds no second rendering, so the host keeps a single child.
        assertEquals(1, host.getChildCount());
        feed.setVisibility(false);
        assertEquals(View.GONE, container.getVisibility());

        Host.tapAdThen(activity, "Close");
        assertEquals(Arrays.asList("ready", "show", "click", "dismissed"), events);
    }

    @Test
    public void selfRenderedFeedShowsTheImageLogoAndTitleInItsCreative() throws Exception {
        File png = File.createTempFile("feed", ".png");
        png.deleteOnExit();
        // A 30 by 10 image, so the decoded width of 30 can be checked below.
        Bitmap bitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("mi.feed.imageUrl", png.toURI().toString());
        System.setProperty("mi.feed.title", "Title of the ad");

        RelativeLayout host = show(new Feed(), "pos", new JSONObject().put("isSelfRendering", true)
                .put("isShowFeedBgColor", true).put("feedWidthPercent", "50").put("feedAspectRatio", "2"));
        awaitImages();

        RelativeLayout background = (RelativeLayout) host.getChildAt(0);
        // isShowFeedBgColor gives the background view a white ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());
        ViewGroup creative = (ViewGroup) background.getChildAt(0);
        assertEquals(540, creative.getLayoutParams().width);
        assertEquals(270, creative.getLayoutParams().height);
        assertEquals(30, ((ImageView) creative.getChildAt(0)).getDrawable().getIntrinsicWidth());
        assertNotNull(((ImageView) creative.getChildAt(1)).getDrawable()); // the ad logo
        assertNotNull(Host.find(creative, "Title of the ad"));

        // A click on the creative reports click with no dismissal.
        creative.performClick();
        assertEquals(Arrays.asList("ready", "show", "click"), events);
    }

    @Test
    public void aShowOfTheOtherKindDropsTheEarlierAd() throws Exception {
        Feed feed = new Feed();
        JSONObject selfRendering = new JSONObject().put("isSelfRendering", true);
        show(feed, "pos", selfRendering);
        // Switching from self-rendered to template makes the feed not ready straight away, before
        // the new load answers.
        feed.show(activity, container, "pos", new JSONObject(), Host.listener(events));
        assertFalse(feed.isReady());
        Host.idle();
        // After the drain the frame holds only the new ad.
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        show(feed, "pos", selfRendering);
        assertEquals(Arrays.asList("ready", "show", "ready", "show", "ready", "show"), events);
    }

    @Test
    public void anEmptyOrUnparsableShowParamKeepsTheEarlierValue() throws Exception {
        Feed feed = new Feed();
        show(feed, "pos", new JSONObject().put("widthSizePercent", "50").put("aspectRatio", "2"));
        // An empty width and an unparsable ratio leave the earlier 50 and 2, so the size stays 540
        // by 270.
        RelativeLayout host = show(feed, "pos", new JSONObject().put("widthSizePercent", "").put("aspectRatio", "wide"));
        assertEquals(540, host.getLayoutParams().width);
        assertEquals(270, host.getLayoutParams().height);
    }

    @Test
    public void aLoadErrorReachesTheListenerAndLeavesTheFeedNotReady() throws Exception {
        Feed template = new Feed();
        Feed selfRendered = new Feed();
        show(template, "", new JSONObject());
        show(selfRendered, "", new JSONObject().put("isSelfRendering", true));

        String error = "MMAdError{errorCode=-100, errorMessage='posId is empty'}";
        // The template feed forwards the SDK's -100, while the self-rendered feed reports -1.
        assertEquals(Arrays.asList("failed -100 " + error, "failed -1 " + error), events);
        assertFalse(template.isReady());
        assertFalse(selfRendered.isReady());
    }

    @Test
    public void aFailedImageLeavesTheRestOfTheAdAndAVideoAdGetsTheVideoView() throws Exception {
        // The file does not exist, so the image load fails and the image view stays empty; the
        // logo and the default title are still shown.
        System.setProperty("mi.feed.imageUrl", new File("no-such-image.png").toURI().toString());
        RelativeLayout host = show(new Feed(), "pos", new JSONObject().put("isSelfRendering", true));
        awaitImages();
        ViewGroup creative = (ViewGroup) ((ViewGroup) host.getChildAt(0)).getChildAt(0);
        assertNull(((ImageView) creative.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) creative.getChildAt(1)).getDrawable());
        assertNotNull(Host.find(creative, "Feed ad"));

        // With patternType set to 5, the creative's first child is expected to hold a view
        // labelled "Ad" instead of the image.
        System.setProperty("mi.feed.patternType", "5");
        host = show(new Feed(), "pos", new JSONObject().put("isSelfRendering", true));
        creative = (ViewGroup) ((ViewGroup) host.getChildAt(0)).getChildAt(0);
        assertNotNull(Host.find(creative.getChildAt(0), "Ad"));
        assertEquals(Arrays.asList("ready", "show", "ready", "show"), events);
    }
}
