/*
 * Registers the miad platform with its name, version and permissions, checks its init parameters
 * when the application starts, and initializes the Xiaomi mediation SDK on first use.
 * onApplicationCreate checks that the SDK class exists and an app ID is present, stores the debug
 * and test flags in static fields, and reports to mInitListener. adInit later reads those fields
 * and tracks three states in static flags: initialized, initializing, or not started. It delivers
 * its result on the main thread. The lifecycle hooks do nothing.
 */
package com.ec.union.miad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.BaseEntry;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * @ Class  : Entry
 */
public class Entry extends BaseEntry {



    public Entry() {
        sdkNm = Config.PLATFORM_NAME;
        sdkVer = Config.PLATFORM_VER;
        // Base class fields filled from Config so the host can identify this platform.
        sdkPermission = Config.PLATFORM_PERMISSION;
    }

    @Override
    public void onApplicationCreate() {
        //查找关键类是否存在
        Class mainCls = Ut.getCls(mContext.getClassLoader(), Config.CLS_NM);
        // Error code 112 means the SDK class is missing; setup stops before any parameter is read.
        if (mainCls == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new ECAdError(112
                        , sdkNm + Config.AD_SPLIT_FLAG + sdkVer + Config.MAIN_CLS_NOT_EXIST));
            }
            return;
        }

        //查找应用ID
        appId = mInitParams.optString(Config.APP_ID);
        // optString gives an empty string for a missing key, so both a missing and an empty app ID
        // end here with code 111.
        if(Ut.isStringEmpty(appId)) {
            if(mInitListener != null) {
                mInitListener.onFail(new ECAdError(111
                        , sdkNm + Config.AD_SPLIT_FLAG + sdkVer + Config.PARAM_EMPTY));
            }
            return;
        }

        // The has() checks keep the existing static value when the key is absent; the default of
        // false applies only when the key is present but not a boolean.
        if (mInitParams.has(Config.IS_DEBUG)) {
            isDebug = mInitParams.optBoolean(Config.IS_DEBUG, false);
        }

        if(mInitParams.has(Config.IS_TEST_AD)) {
            isTestAd = mInitParams.optBoolean(Config.IS_TEST_AD, false);
        }

        if (mInitListener != null) {
            mInitListener.onSuccess();
        }
    }

    public void onApplicationConfigurationChanged(Context context, Configuration configuration) {

    }

    public void onApplicationTerminate(Context context) {

    }

    public void onApplicationLowMemory(Context context) {

    }

    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Activity activity, Intent intent) {

    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {

    }


    //-----------------------------------具体方法实现----------------------------------
    private static boolean isInit;
    /**
     * Together with isInit these form the state: both false before the first call, isIniting true
     * while the SDK call is outstanding, and isInit true after success.
     */
    private static boolean isIniting;
    /**
     * Set by onApplicationCreate and passed to the SDK by adInit unchecked, so adInit depends on
     * onApplicationCreate having run first.
     */
    private static String appId;
    private static boolean isDebug = false;
    private static boolean isTestAd = false;

    public static void adInit(final Context context, final IAdInitListener listener) {
        if (isInit) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (isIniting) {
            if (listener != null) {
                listener.onFailed("正在初始化中。");
            }
        } else {
            isIniting = true;

            MIMOAdSdkConfig.Builder builder = new MIMOAdSdkConfig.Builder();
            builder.setDebug(isDebug)
                    .setStaging(isTestAd);

            MiMoNewSdk.init(context, appId, Ut.getAppName(context),
                    builder.build(), new IMediationConfigInitListener() {
                        @Override
                        public void onSuccess() {
                            Ut.logI("mi init success");
                            isIniting = false;
                            isInit = true;

                            // The listener is posted to the main looper so its code, such as
                            // Banner adding views, runs on the UI thread whatever thread the SDK
                            // calls back on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(final int errorCode) {
                            Ut.logI("mi init failed : " + errorCode);
                            isIniting = false;
                            // Both flags are cleared so the next adInit call starts initialization
                            // again from the beginning.
                            isInit = false;

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onFailed("mi init failed : " + errorCode);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    public interface IAdInitListener {
        void onSuccess();
        void onFailed(String reason);
    }
}
