/*
 * Robolectric tests of PermissionTool, built on the host activity with Entry's permission list,
 * whose listener callbacks are recorded in events. Each test calls applyPermissions and checks
 * which permissions were requested from the shadow activity and which callback followed. answer()
 * plays the host forwarding Android's result, with an empty grant-results array, so these tests
 * expect the outcome to follow what the shadow activity has granted rather than that array.
 */
package com.ec.union.miad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ec.union.ecu.spg.tool.PermissionTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolTest {

    /**
     * Callbacks in the order they fired; JUnit makes a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private PermissionTool tool;

    @Before
    public void setUp() {
        activity = Host.activity();
        tool = new PermissionTool(activity, new Entry().sdkPermission);
        tool.setOnApplyPermissionListener(new PermissionTool.OnApplyPermissionListener() {
            @Override
            public void onPermissionReqSuccess() {
                events.add("success");
            }

            @Override
            public void onPermissionReqFail() {
                events.add("fail");
            }
        });
    }

    /** The activity forwards Android's answer to the tool, as a host activity does. */
    private void answer() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant results are deliberately empty; if applyPermissions made no request, request
        // is null here and this line throws.
        tool.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
    }

    @Test
    public void asksOnlyForWhatIsNotGrantedAndReportsTheGrant() {
        tool.applyPermissions();
        // SDK 35: READ_PHONE_STATE is left out although it is not granted.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Until the answer arrives, the tool reports neither outcome.
        assertEquals(0, events.size());

        // The grant must come before answer(), since the outcome is taken from the activity's
        // granted state.
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer();
        assertEquals(Arrays.asList("success"), events);
    }

    @Test
    public void succeedsAtOnceWhenNothingIsPending() {
        shadowOf(activity).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tool.applyPermissions();
        // Null means requestPermissions was never called, and success was reported synchronously
        // from applyPermissions.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("success"), events);
    }

    @Test
    public void aDeniedPermissionFails() {
        tool.applyPermissions();
        // Nothing was granted, so the answer yields exactly one fail.
        answer();
        assertEquals(Arrays.asList("fail"), events);
    }
}
