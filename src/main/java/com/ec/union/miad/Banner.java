/*
 * Shows a banner ad from the Xiaomi mediation SDK inside a container supplied by the caller, and
 * relays its events to the generic ad listener. show first makes sure the SDK is initialized
 * through Entry.adInit. It then destroys any earlier banner, clears the previous container, adds a
 * new FrameLayout and loads the ad into it. The visibility asked for through setVisibility is kept
 * in mVisibility and applied again once the ad loads. After the user dismisses a banner, isClose
 * blocks every later show on this instance.
 */
package com.ec.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.ec.union.ad.sdk.platform.banner.BaseBanner;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.banner.MMAdBanner;

import org.json.JSONObject;

public class Banner extends BaseBanner {

    /**
     * The live banner; onDestroy releases it and sets it to null, and show calls onDestroy before
     * creating a new one.
     */
    private MMAdBanner mAdBanner;

    /**
     * Container of the last shown banner; setVisibility hides or shows this whole container, not
     * just the ad frame.
     */
    private ViewGroup mContainner;
    private boolean mVisibility = true;
    /**
     * Set by the dismiss callback and never cleared, so the check at the top of show stays in
     * force for the life of this instance.
     */
    private boolean isClose;

    @Override
    public void onStart(Activity activity) {}

    @Override
    public void onRestart(Activity activity) {}

    @Override
    public void onResume(Activity activity) {}

    @Override
    public void onPause(Activity activity) {}

    @Override
    public void onStop(Activity activity) {}

    @Override
    public void onDestroy(Activity activity) {
        if (mAdBanner != null) {
            mAdBanner.destroy();
            mAdBanner = null;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {}

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {}


    @Override
    public void show(final Activity activity, final ViewGroup containner, final String posId, final JSONObject showParam, final IECAdListener adListener) {
        if(isClose) {
            Ut.logI("banner已经手动关闭了。不能在显示了");
            if (adListener != null) {
                adListener.onAdFailed(new ECAdError("banner已经手动关闭了。不能在显示了"));
            }
            return;
        }
        // The work waits for the init callback; if init is already running, that callback reports
        // a failure and nothing is shown.
        Entry.adInit(activity.getApplicationContext(), new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                // Destroys the previous banner so that at most one MMAdBanner is alive per
                // instance.
                onDestroy(activity);

                // Removes every view in the old container, including any the caller put there,
                // before switching to the new one.
                if (mContainner != null) {
                    mContainner.removeAllViews();
                }

                mContainner = containner;

                ViewGroup.LayoutParams layoutParams = genLayoutParams(containner, showParam);
                int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // In landscape the width is fixed at 360 dp, converted to pixels for the
                    // screen density, and this overrides the width from genLayoutParams.
                    layoutParams.width = Ut.dip2px(activity, 360);
                }
                final FrameLayout frameLayout = new FrameLayout(activity);
                containner.addView(frameLayout, layoutParams);

                mAdBanner = new MMAdBanner(activity, posId);
                //生命周期
                mAdBanner.onCreate();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true; // 是否以deeplink的形式拉起第三方应用
                adConfig.imageWidth = 640; // 图片宽度
                adConfig.imageHeight = 320; // 根据尺寸适配图片size，由外部设定
                adConfig.viewWidth = 600; // 视图宽度
                adConfig.viewHeight = 90; // 视图高度
                adConfig.setBannerContainer(frameLayout); // 广告视图容器
                adConfig.setBannerActivity(activity); // 广告渲染的activity
                mAdBanner.loadAndShow(adConfig, new MMAdBanner.BannerAdInteractionListener() {
                    @Override
                    public void onAdLoad() {
                        if (adListener != null) {
                            adListener.onAdReady();
                        }

                        // Applies the last requested visibility again, so a setVisibility(false)
                        // made before loading finished still hides the banner.
                        setVisibility(mVisibility);
                    }

                    @Override
                    public void onError(MMAdError error) {
                        if (adListener != null) {
                            // The SDK error code and text are carried into the generic error.
                            adListener.onAdFailed(new ECAdError(error.errorCode, error.toString()));
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // Marks the instance closed before notifying, so a show called from inside
                        // onAdDismissed is already refused.
                        isClose = true;
                        if (adListener != null) {
                            adListener.onAdDismissed();
                        }
                    }
                });
            }

            @Override
            public void onFailed(String reason) {
                if (adListener != null) {
                    adListener.onAdFailed(new ECAdError(reason));
                }
            }
        });
    }

    @Override
    public void setVisibility(boolean visible) {
        // Stored even when there is no container yet, so the load callback in show can apply it
        // later.
        mVisibility = visible;

        if (mContainner != null) {
            if (visible) {
                mContainner.setVisibility(View.VISIBLE);

                Ut.logI("mi banner 显示");
            } else {
                mContainner.setVisibility(View.GONE);

                Ut.logI("mi banner 隐藏");
            }
        }
    }
}
