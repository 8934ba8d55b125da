package com.ec.union.miad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helper that plays the host ad SDK's part: it creates Entry and the activity, and records callbacks. */
final class Host {

    private Host() {
    }

    /** Entry's init state is process-wide; each test starts from a process that has not inited. */
    static void resetEntry() throws Exception {
        // These fields are set by reflection, so a rename in Entry makes this throw
        // NoSuchFieldException. The null target is there because the fields are static.
        for (String name : new String[] {"isInit", "isIniting"}) {
            Field field = Entry.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        Field appId = Entry.class.getDeclaredField("appId");
        appId.setAccessible(true);
        appId.set(null, null);
    }

    static Entry entry(String appId, List<String> events) throws Exception {
        Entry entry = new Entry();
        entry.mContext = RuntimeEnvironment.getApplication();
        entry.mInitParams = new JSONObject().put(Config.APP_ID, appId).put(Config.IS_DEBUG, true);
        entry.mInitListener = new BaseEntry.IInitListener() {
            @Override
            public void onSuccess() {
                events.add("init success");
            }

            @Override
            public void onFail(ECAdError error) {
                events.add("init fail " + error.getCode() + " " + error.getMsg());
            }
        };
        return entry;
    }

    /** Runs onApplicationCreate with the given appId, as the host does at start. */
    static void init(String appId) throws Exception {
        // The init callbacks are discarded here; use entry() to see them.
        entry(appId, new ArrayList<>()).onApplicationCreate();
    }

    /** An activity whose content is a RelativeLayout container for the ads. */
    static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // container() relies on this layout being the first child of android.R.id.content.
        activity.setContentView(new RelativeLayout(activity));
        return activity;
    }

    static RelativeLayout container(Activity activity) {
        return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The first TextView under root that shows text, or null. */
    static TextView find(View root, String text) {
        // text must not be null, since contentEquals is called on it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the stand-in's ad on screen (the view that shows "Ad"), then its control with that word. */
    static void tapAdThen(Activity activity, String control) {
        // The tap goes to the label's parent, the view that holds the ad. If the label or the
        // control is missing, find returns null and the test ends with a NullPointerException
        // here.
        View screen = activity.getWindow().getDecorView();
        ((View) find(screen, "Ad").getParent()).performClick();
        find(screen, control).performClick();
        // This delivers the callbacks that the close posts to the main looper.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ad listener that writes each callback into events. */
    static IECAdListener listener(final List<String> events) {
        return new IECAdListener() {
            @Override
            public void onAdReady() {
                events.add("ready");
            }

            @Override
            public void onAdFailed(ECAdError error) {
                events.add("failed " + error.getCode() + " " + error.getMsg());
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdReward() {
                events.add("reward");
            }
        };
    }
}
