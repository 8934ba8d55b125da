/*
 * Wraps a Xiaomi mediation rewarded video as an IECAd with a two-step flow. load initializes the
 * SDK through Entry.adInit, requests a video, caches the returned ad and sets isReady, and show
 * later plays that cached ad. The isReady flag is the state shared between the two steps and the
 * SDK callbacks, so show must follow a load whose onAdReady has fired. Ad events are relayed to
 * the caller's IECAdListener, and the reward is granted when the video closes rather than when the
 * SDK reports a reward.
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
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONObject;

public class RewardVideo implements IECAd {

    /**
     * Loader created on each successful load; a later load replaces it.
     */
    private MMAdRewardVideo mAdRewardVideo;
    /**
     * Last ad delivered by the SDK. It is never cleared, so after one show it stays set and only
     * isReady decides whether it may play again.
     */
    private MMRewardVideoAd mMMRewardVideoAd;
    /**
     * Set true only when a non-null ad arrives. It is cleared on load error, show, render error
     * and close, so every cached ad can be shown only once.
     */
    private boolean isReady;

    @Override
    public void setVisibility(boolean visible) {
    }

    @Override
    public boolean isReady() {
        // Reads the flag set by the load callback, so it turns true only with onAdReady and false
        // again once show starts.
        return isReady;
    }

    @Override
    public void load(final Activity activity, final ViewGroup adContainer, final String posId, JSONObject data, final IECAdListener adListener) {
        // The application context goes to init, while the activity is kept for the loader and
        // config; a failed init reports onAdFailed and leaves isReady unchanged.
        Entry.adInit(activity.getApplicationContext(), new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                mAdRewardVideo = new MMAdRewardVideo(activity, posId);
                mAdRewardVideo.onCreate();

                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 1080;  // 请求的图片分辨率
                adConfig.imageHeight = 1920;
                // Reward count, name and user id are sent with the request and are not read
                // anywhere else in this class.
                adConfig.rewardCount = 1;  // 激活奖励的个数
                adConfig.rewardName = "金币";  // 激活奖励的名称
                adConfig.userId = "123";  // 服务端奖励回调用户ID
                adConfig.setRewardVideoActivity(activity);  // 设置广告展示的Activity
                final int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                } else {
                    adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                }
                mAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                        if (null != mmRewardVideoAd) {
                            mMMRewardVideoAd = mmRewardVideoAd;
                            // The flag is set before onAdReady is called, so a listener that calls
                            // show from inside onAdReady finds the ad ready.
                            isReady = true;

                            if (adListener != null) {
                                adListener.onAdReady();
                            }
                        } else {
                            isReady = false;
                            if (adListener != null) {
                                adListener.onAdFailed(new ECAdError("null == mmMMRewardVideoAd"));
                            }
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                        isReady = false;
                        if (adListener != null) {
                            // Unlike the init failure, this path keeps the SDK's error code in the
                            // reported error.
                            adListener.onAdFailed(new ECAdError(mmAdError.errorCode, mmAdError.toString()));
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
    public void show(Activity activity, ViewGroup adContainer, String posId, JSONObject data, final IECAdListener adListener) {
        // Two distinct failures: no ad ever loaded gets code 110, while a loaded ad that was
        // already shown or failed gets a message only.
        if (mMMRewardVideoAd != null) {
            if (isReady) {
                mMMRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        // 广告展示
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        // 广告被点击
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        // 渲染失败
                        isReady = false;
                        if (adListener != null) {
                            adListener.onAdFailed(new ECAdError(mmAdError.errorCode, mmAdError.toString()));
                        }
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        // 视频播放完毕
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        // Dismissal is reported before the reward, so listeners see onAdDismissed
                        // then onAdReward on every close, whether or not the video finished or was
                        // skipped.
                        isReady = false;
                        // 广告关闭
                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }

                        // 关闭时发放奖励
                        if (adListener != null) {
                            adListener.onAdReward();
                        }
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        // 广告奖励
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    }
                });

                // Cleared before showAd so that a second show call made while this video plays
                // fails with the not-ready error instead of replaying the same ad.
                isReady = false;
                mMMRewardVideoAd.showAd(activity);
            } else {
                if (adListener != null) {
                    adListener.onAdFailed(new ECAdError("The video is not ready."));
                }
            }
        } else {
            if (adListener != null) {
                adListener.onAdFailed(new ECAdError(110, "The video has not been loaded."));
            }
        }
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
