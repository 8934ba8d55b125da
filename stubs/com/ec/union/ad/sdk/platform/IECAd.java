/*
 * Stand-in for the host ad SDK's ad interface: the calls that the host makes on every ad format
 * of a plug-in.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;

public interface IECAd {
    void load(Activity activity, ViewGroup container, String posId, JSONObject param, IECAdListener listener);

    void show(Activity activity, ViewGroup container, String posId, JSONObject param, IECAdListener listener);

    boolean isReady();

    void setVisibility(boolean visible);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
