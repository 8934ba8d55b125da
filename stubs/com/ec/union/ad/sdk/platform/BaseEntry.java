/*
 * Stand-in for the host ad SDK's plug-in entry base. The host creates the plug-in's entry, fills
 * these fields and calls the lifecycle methods; nothing here decides an init result.
 */
package com.ec.union.ad.sdk.platform;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public abstract class BaseEntry {

    public String sdkNm;
    public String sdkVer;
    public String[] sdkPermission;

    public Context mContext;
    public JSONObject mInitParams;
    public IInitListener mInitListener;

    public abstract void onApplicationCreate();

    public abstract void onActivityCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /** The host's listener for the plug-in's init result. */
    public interface IInitListener {
        void onSuccess();

        void onFail(ECAdError error);
    }
}
