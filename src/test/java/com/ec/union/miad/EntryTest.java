/*
 * Tests Entry's init through the host call onApplicationCreate and through the shared adInit. Each
 * test resets Entry's static init state first, because that state lives for the whole process.
 * Events records init and adInit outcomes as strings, so the asserted lists also pin down the
 * order of the callbacks.
 */
package com.ec.union.miad;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.resetEntry();
    }

    private Entry.IAdInitListener initListener(final String name) {
        return new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                events.add(name + " success");
            }

            @Override
            public void onFailed(String reason) {
                events.add(name + " failed " + reason);
            }
        };
    }

    @Test
    public void initSucceedsThenTheSdkInitRunsOncePerProcess() throws Exception {
        Entry entry = Host.entry("2882303761517973922", events);
        entry.onApplicationCreate();
        // onApplicationCreate reports success at once, with no looper drain.
        assertEquals(Arrays.asList("init success"), events);

        Context app = RuntimeEnvironment.getApplication();
        Entry.adInit(app, initListener("first"));
        // The first adInit has not answered yet; it answers only when the main looper is drained.
        assertEquals(1, events.size()); // the SDK answers later, on the main thread
        Host.idle();
        // Once init has finished, a later adInit answers straight away without a drain.
        Entry.adInit(app, initListener("second"));
        assertEquals(Arrays.asList("init success", "first success", "second success"), events);
    }

    @Test
    public void initFailsWithoutTheKeyClassOrAnAppId() throws Exception {
        Entry noSdk = Host.entry("id", events);
        // A host whose class loader can't reach the SDK (the bootstrap loader).
        noSdk.mContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ClassLoader getClassLoader() {
                return null;
            }
        };
        noSdk.onApplicationCreate();
        // An empty appId fails with 111 before the class check matters.
        Host.entry("", events).onApplicationCreate();

        assertEquals(Arrays.asList(
                "init fail 112 miad:1.5.8" + Config.MAIN_CLS_NOT_EXIST,
                "init fail 111 miad:1.5.8" + Config.PARAM_EMPTY), events);
    }

    @Test
    public void aCallDuringInitFailsAtOnceAndACallAfterAFailureTriesAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty app id makes the SDK init fail later with -200.
        Host.init("");
        Entry.adInit(app, initListener("first"));
        // While the first call is still in flight, a second call fails at once rather than
        // waiting.
        Entry.adInit(app, initListener("during"));
        assertEquals(Arrays.asList("during failed 正在初始化中。"), events);
        Host.idle();
        assertEquals("first failed mi init failed : -200", events.get(1));

        // After a failure the in-progress flag is cleared, so a call with a valid app id starts
        // init again and succeeds.
        Host.init("2882303761517973922");
        Entry.adInit(app, initListener("retry"));
        Host.idle();
        assertEquals("retry success", events.get(2));
    }
}
