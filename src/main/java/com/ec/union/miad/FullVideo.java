/*
 * Loads and shows a full-screen interstitial ad. load() initialises the SDK through Entry.adInit,
 * then requests an ad sized for the activity's current orientation, keeping the result and raising
 * isReady. show() needs a prior successful load: it attaches an interaction listener, clears
 * isReady and shows the ad. Readiness events go to the listener passed to load(), display and
 * click events to the one passed to show().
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
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONObject;

public class FullVideo implements IECAd {

    /**
     * Set only by a successful load callback; every other path here sets it false.
     */
    private boolean isReady;
    // 插页广告
    private MMAdFullScreenInterstitial mInterstitialAd;
    /**
     * Last ad delivered by a load; replaced on the next successful load.
     */
    private MMFullScreenInterstitialAd mMMFullScreenInterstitialAd;

    /**
     * The container, posId and showParam arguments are not used; the ad fills the screen on its
     * own.
     */
    @Override
    public void show(Activity activity, ViewGroup container, String posId, JSONObject showParam, final IECAdListener adListener) {
        // isReady is set only by a successful load and cleared on show, close, render failure or
        // load error, so each loaded ad is shown at most once.
        if (isReady) {
            // The listener is attached before showAd() so the first shown event reaches this
            // call's adListener.
            mMMFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    if (adListener != null) {
                        adListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    //播放视频完毕
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    isReady = false;
                    if (adListener != null) {
                        adListener.onAdDismissed();
                    }
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    //视频播放中关闭
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                    isReady = false;
                    //广告渲染失败回调
                    if (adListener != null) {
                        adListener.onAdFailed(new ECAdError(code, msg));
                    }
                }
            });
            // Cleared before showing, so a second show() during display fails at once instead of
            // showing the same ad again.
            isReady = false;
            mMMFullScreenInterstitialAd.showAd(activity);
        } else {
            if (adListener != null) {
                // Not being ready is reported through the listener, not thrown.
                adListener.onAdFailed(new ECAdError("广告没准备好或没加载。"));
            }
        }
    }

    /**
     * Each call creates a new loader; container and showParam are ignored.
     */
    @Override
    public void load(final Activity activity, final ViewGroup container, final String posId, final JSONObject showParam, final IECAdListener adListener) {
        Entry.adInit(activity.getApplicationContext(), new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                mInterstitialAd = new MMAdFullScreenInterstitial(activity, posId);
                mInterstitialAd.onCreate();
                MMAdConfig config = new MMAdConfig();
                config.supportDeeplink = true;
                // 设置广告图片大小
                config.imageHeight = 1920;
                config.imageWidth = 1080;
                // The ad is tied to the activity passed to this load() call.
                config.setInsertActivity(activity);
                // Orientation is read once at load time; landscape gives a horizontal video, and
                // every other value, including portrait, gives vertical.
                int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    config.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                mInterstitialAd.load(config, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        // A null ad is treated as a failure and leaves isReady false.
                        if (null != mmFullScreenInterstitialAd) {
                            mMMFullScreenInterstitialAd = mmFullScreenInterstitialAd;
                            isReady = true;
                            if (adListener != null) {
                                adListener.onAdReady();
                            }
                        } else {
                            isReady = false;
                            if (adListener != null) {
                                adListener.onAdFailed(new ECAdError("null == mmFullScreenInterstitialAd"));
                            }
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                        isReady = false;
                        if (adListener != null) {
                            adListener.onAdFailed(new ECAdError(mmAdError.errorCode, mmAdError.toString()));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // Init failure does not touch isReady, so an earlier loaded, unshown ad stays
                // ready.
                if (adListener != null) {
                    adListener.onAdFailed(new ECAdError(msg));
                }
            }
        });
    }

    public void entryAdScenario(String adScenario) {
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * Empty: the full-screen ad is not placed in a container, so there is nothing to hide.
     */
    @Override
    public void setVisibility(boolean visibility) {

    }

    /**
     * Lifecycle hooks below have empty bodies; the loader and ad are kept until the next load
     * replaces them.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onDestroy(Activity activity) {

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
}
