/*
 * Drives the ad plug-in end to end under Robolectric and prints every callback to standard output.
 * run works in a fixed order: it builds the activity, feeds a permission grant back through it,
 * inits Entry, then passes each format to show. Permissions and init come before any show, and
 * FullVideo and RewardVideo are loaded and drained before they are shown. Ad callbacks arrive on
 * the main looper, so each step that waits for one is followed by idle(). find walks the view tree
 * to reach the "Ad" label and the controls that show clicks.
 */
package com.ec.union.miad.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ecu.spg.tool.PermissionTool;
import com.ec.union.miad.Banner;
import com.ec.union.miad.Entry;
import com.ec.union.miad.Feed;
import com.ec.union.miad.FullVideo;
import com.ec.union.miad.Interstitial;
import com.ec.union.miad.RewardVideo;
import com.ec.union.miad.Splash;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Plays the host ad SDK's part under Robolectric: asks for the plug-in's permissions, inits it,
 * then shows every ad format, tapping and closing each ad as a user would, and prints each
 * callback. Settings (system properties): example.appId, example.posId, mi.feed.imageUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** The host's activity: its content is the ads' container; it forwards permission results. */
    public static class HostActivity extends Activity {
        /**
         * Set by run before applyPermissions. onRequestPermissionsResult dereferences it, so it
         * must be assigned before any permission result arrives.
         */
        PermissionTool tool;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Passes the result on so the tool can call its success or fail listener.
            tool.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both fields are set at the start of run, and show relies on them.
     */
    private HostActivity activity;
    private RelativeLayout container;

    @Test
    public void run() throws Exception {
        // The defaults apply only when the system properties are unset.
        String appId = System.getProperty("example.appId", "example-app");
        String posId = System.getProperty("example.posId", "example-pos");
        // Only fills the property when the caller left it unset; the relative path resolves
        // against the working directory and becomes a file: URI.
        if (System.getProperty("mi.feed.imageUrl") == null) {
            System.setProperty("mi.feed.imageUrl", new File("src/main/res/drawable/ec_mi_adlogo.png").toURI().toString());
        }
        // setup() takes the activity through create, start and resume, so it has a window and a
        // decor view to search.
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        container = new RelativeLayout(activity);
        // The ads are placed in this container, which sits under the decor view that show
        // searches.
        activity.setContentView(container);

        Entry entry = new Entry();
        // The permissions asked for come from the entry, so the tool must be built after the
        // Entry.
        activity.tool = new PermissionTool(activity, entry.sdkPermission);
        activity.tool.setOnApplyPermissionListener(new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                print("permission", "onPermissionReqSuccess");
            }

            @Override
            public void onPermissionReqFail() {
                print("permission", "onPermissionReqFail");
            }
        });
        activity.tool.applyPermissions();
        // The user grants what was asked; Android answers the activity.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        print("permission", "asked for " + String.join(", ", asked));
        // Grants the permissions in the shadow as well, so a later permission check agrees with
        // the result delivered below.
        shadowOf(activity).grantPermissions(asked);
        // Sends back the recorded request code, which lets the tool match this answer to its own
        // request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // These three fields must be set before onApplicationCreate, which reads the params and
        // reports to the listener.
        entry.mContext = activity.getApplicationContext();
        entry.mInitParams = new JSONObject().put("appId", appId).put("isDebug", true).put("isTestAd", true);
        entry.mInitListener = new BaseEntry.IInitListener() {
            @Override
            public void onSuccess() {
                print("init", "onSuccess");
            }

            @Override
            public void onFail(ECAdError error) {
                print("init", "onFail " + error.getCode() + " " + error.getMsg());
            }
        };
        entry.onApplicationCreate();

        // With widthSizePercent 100 the banner spans the full screen width, and YOffsetPercent 0
        // gives a bottom margin of zero.
        JSONObject bannerParam = new JSONObject().put("widthSizePercent", 100).put("YOffsetPercent", 0);
        // The last argument is the text of the control that show taps after tapping the ad: "Skip"
        // for the splash and "Close" for the others.
        show("banner", new Banner(), posId, bannerParam, "Close");
        show("splash", new Splash(), posId, null, "Skip");
        show("interstitial", new Interstitial(), posId, null, "Close");

        FullVideo fullVideo = new FullVideo();
        // Video formats need load first, because a show with no load fails. idle lets the load's
        // ready callback run before show.
        fullVideo.load(activity, container, posId, null, listener("full-screen video"));
        idle();
        show("full-screen video", fullVideo, posId, null, "Close");
        RewardVideo rewardVideo = new RewardVideo();
        rewardVideo.load(activity, container, posId, null, listener("rewarded video"));
        idle();
        show("rewarded video", rewardVideo, posId, null, "Close");

        // Feed height is width divided by aspectRatio: on a 1080-pixel-wide screen, 1080 / 1.78
        // gives 606.
        JSONObject feedParam = new JSONObject().put("widthSizePercent", 100).put("aspectRatio", 1.78);
        show("template feed", new Feed(), posId, feedParam, "Close");
        Feed selfRendered = new Feed();
        // put changes feedParam itself, so the self-rendered show also carries widthSizePercent
        // 100 and aspectRatio 1.78.
        selfRendered.show(activity, container, posId, feedParam.put("isSelfRendering", true)
                .put("isShowFeedBgColor", true).put("feedWidthPercent", 90), listener("self-rendered feed"));
        idle();
        selfRendered.setVisibility(true);
        // The first TextView in the container is taken as the feed title. When there is none, the
        // run stops here.
        TextView title = (TextView) find(container, TextView.class, null);
        if (title == null) {
            return;
        }
        ImageView image = (ImageView) find(container, ImageView.class, null);
        // Polls at most 50 times at 100 ms, about five seconds. Each round drains the main looper
        // so the task's result can reach the ImageView.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            SystemClock.sleep(100); // ImageLoadTask fetches the image off the main thread
            idle();
        }
        print("self-rendered feed", "image " + (image.getDrawable() == null ? "none"
                : image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight())
                + ", title \"" + title.getText() + "\"");
        ((View) title.getParent()).performClick();
    }

    /** Shows the ad, then taps it and the control with the given word, as a user would. */
    private void show(String name, IECAd ad, String posId, JSONObject param, String control) {
        // The show's callbacks are posted, so idle runs them before the ad is made visible and
        // searched for.
        ad.show(activity, container, posId, param, listener(name));
        idle();
        ad.setVisibility(true);
        // Searches the whole decor view rather than the container, because an interstitial is
        // shown over the activity and not inside the container.
        View word = find(activity.getWindow().getDecorView(), TextView.class, "Ad");
        // No "Ad" label means nothing was rendered, for example after a failed load, so there is
        // nothing to tap or close.
        if (word != null) {
            ((View) word.getParent()).performClick();
            // The "Ad" label's parent is the clickable ad view; the control is expected to be on
            // screen once the ad has been tapped.
            find(activity.getWindow().getDecorView(), TextView.class, control).performClick();
        }
        // Lets the click and dismiss callbacks run before the next format starts.
        idle();
    }

    /** The first view of that type under root, with that text when text is given. */
    private static View find(View root, Class<?> type, String text) {
        // Depth-first, parent before children. contentEquals compares the text's characters, so a
        // styled CharSequence still matches.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in the subtree matches.
        return null;
    }

    private static void idle() {
        // Runs every task already due on the paused main looper; tasks posted with a delay stay
        // queued until the clock moves forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String name, String event) {
        System.out.println("[" + name + "] " + event);
    }

    /**
     * Each listener tags its lines with name, so the output shows which format sent each callback.
     */
    private static IECAdListener listener(final String name) {
        return new IECAdListener() {
            @Override
            public void onAdReady() {
                print(name, "onAdReady");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                print(name, "onAdFailed " + error.getCode() + " " + error.getMsg());
            }

            @Override
            public void onAdShow() {
                print(name, "onAdShow");
            }

            @Override
            public void onAdClick() {
                print(name, "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                print(name, "onAdDismissed");
            }

            @Override
            public void onAdReward() {
                print(name, "onAdReward");
            }
        };
    }
}
