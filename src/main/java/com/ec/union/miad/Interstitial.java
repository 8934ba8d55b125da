/*
 * Shows a Xiaomi mediation interstitial ad on demand by initializing the SDK, loading and
 * displaying in one step inside show, so load does nothing and isReady always reports true.
 * Control runs from show into Entry.adInit, then on success into a new MMAdInterstitial whose load
 * callback shows the first returned ad. The ad's action callbacks are relayed to the caller's
 * IECAdListener. Failures in init, loading, an empty result or rendering all surface as
 * onAdFailed, and no onAdReady is sent on this path.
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
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import java.util.List;

import org.json.JSONObject;

public class Interstitial implements IECAd {

    /**
     * Holds the loader created by the latest show; each successful init replaces it with a new
     * instance, so only the most recent request stays referenced.
     */
    private MMAdInterstitial mInterstitial;

    @Override
    public void setVisibility(boolean visible) {
    }

    @Override
    public boolean isReady() {
        // Always true because there is nothing to preload: show fetches the ad itself, so callers
        // that gate on readiness never hold back an interstitial.
        return true;
    }

    @Override
    public void load(final Activity activity, final ViewGroup adContainer, final String posId, JSONObject data, final IECAdListener adListener) {

    }

    @Override
    public void show(final Activity activity, final ViewGroup adContainer, final String posId, JSONObject data, final IECAdListener adListener) {
        // The application context goes to init, while the activity itself is captured for the
        // loader and the config. Nothing happens until the init listener fires, and a failed init
        // ends in onAdFailed without any load.
        Entry.adInit(activity.getApplicationContext(), new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                mInterstitial = new MMAdInterstitial(activity, posId);
                // onCreate is called right after construction and before load, the same order the
                // other ad types in this package use.
                mInterstitial.onCreate();

                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // The image is requested as 1080 wide by 1920 tall, a portrait frame, whatever
                // device orientation is chosen below.
                adConfig.imageHeight = 1920;  // 请求插屏图片分辨率
                adConfig.imageWidth = 1080;
                adConfig.viewWidth = 450;  // 插屏挂载View的宽度
                adConfig.viewHeight = 300;  // 插屏挂载View的高度
                adConfig.setInsertActivity(activity);  // 设置插屏广告展示的Activity
                // Only an exact landscape value selects horizontal video; portrait, square or
                // undefined orientation all fall back to vertical.
                final int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                mInterstitial.load(adConfig, new MMAdInterstitial.InsertAdListener() {
                    @Override
                    public void onInsertAdLoaded(List<MMInterstitialAd> ads) {
                        // 处理广告请求结果，只展示第一个
                        if (ads != null && ads.size() > 0) {
                            // When several ads arrive, for example a list of three, only index 0
                            // is shown and the other two are dropped; it is displayed at once,
                            // with no wait for a separate show call.
                            MMInterstitialAd adData = ads.get(0);
                            adData.show(new MMInterstitialAd.AdInsertActionListener() {
                                @Override
                                public void onAdShow() {
                                    // 广告展示
                                    if (adListener != null) {
                                        adListener.onAdShow();
                                    }
                                }

                                @Override
                                public void onAdClicked() {
                                    // 广告被点击
                                    if (adListener != null) {
                                        adListener.onAdClick();
                                    }
                                }

                                @Override
                                public void onAdDismissed() {
                                    // 广告关闭
                                    if (adListener != null) {
                                        adListener.onAdDismissed();
                                    }
                                }

                                @Override
                                public void onAdRenderFail(int code, String msg) {
                                    // 广告渲染失败
                                    if (adListener != null) {
                                        // Render failures keep the SDK's numeric code, while the
                                        // empty-list and load-error paths below carry only a
                                        // message.
                                        adListener.onAdFailed(new ECAdError(code, msg));
                                    }
                                }
                            });
                        } else {
                            // 没有返回广告
                            if (adListener != null) {
                                // Covers both a null list and a list of size zero.
                                adListener.onAdFailed(new ECAdError("List<MMInterstitialAd>为空"));
                            }
                        }
                    }

                    @Override
                    public void onInsertAdLoadError(MMAdError error) {
                        // 广告请求失败
                        if (adListener != null) {
                            adListener.onAdFailed(new ECAdError(error.toString()));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                if (adListener != null) {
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
     * Scenario hints are accepted and ignored; show does not depend on them.
     */
    public void entryAdScenario(String scenario) {

    }
}
