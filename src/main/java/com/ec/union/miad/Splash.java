/*
 * Shows a Xiaomi mediation splash ad inside the caller's container; all work happens in show, so
 * load is empty and isReady always returns true. show initializes the SDK through Entry.adInit,
 * builds a new MMAdSplash, and passes the activity and container in the config so the SDK renders
 * into that ViewGroup. The SDK's interaction callbacks are mapped onto the caller's IECAdListener,
 * with both a skip and the timed close ending in onAdDismissed.
 */
package com.ec.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.json.JSONObject;

public class Splash implements IECAd {

    private MMAdSplash mMMAdSplash;

    @Override
    public void setVisibility(boolean visible) {
    }

    @Override
    public boolean isReady() {
        // Always true since the splash is fetched and shown in one call.
        return true;
    }

    @Override
    public void load(final Activity activity, final ViewGroup adContainer, final String posId, JSONObject data, final IECAdListener adListener) {

    }

    @Override
    public void show(final Activity activity, final ViewGroup adContainer, final String posId, JSONObject data, final IECAdListener adListener) {
        Entry.adInit(activity.getApplicationContext(), new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                mMMAdSplash = new MMAdSplash(activity, posId);
                mMMAdSplash.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                adConfig.imageHeight = 1920;  // 开屏图片分辨率
                adConfig.imageWidth = 1080;
                adConfig.splashAdTimeOut = 4000;  // 请求超时时间
                adConfig.setSplashActivity(activity);  // 设置开屏广告要展示的activity
                // Unlike the interstitial, the adContainer argument is used here; the SDK draws
                // the splash into it.
                adConfig.setSplashContainer(adContainer);  // 设置开屏广告View
                // One listener receives both the request error and the display events, so there is
                // no separate loaded step before the splash appears.
                mMMAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        // 广告跳过
                        if (adListener != null) {
                            // A skip is reported as a normal dismissal, the same event as the
                            // countdown end, so callers cannot tell the two apart.
                            adListener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onError(MMAdError error) {
                        // 广告请求失败
                        if (adListener != null) {
                            adListener.onAdFailed(new ECAdError(error.errorCode, error.toString()));
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // 广告展示
                        if (adListener != null) {
                            // onAdReady is sent only at the moment of display and is followed at
                            // once by onAdShow, so listeners get the two together in that order.
                            adListener.onAdReady();
                        }

                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // 广告点击
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // 广告倒计时完毕关闭
                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                if (adListener != null) {
                    // An init failure carries only the message, with no error code.
                    adListener.onAdFailed(new ECAdError(msg));
                }
            }
        });
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    /**
     * Scenario hints are accepted and ignored.
     */
    public void entryAdScenario(String scenario) {

    }
}
