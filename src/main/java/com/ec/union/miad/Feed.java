/*
 * Places a bottom-anchored feed ad inside a caller's container. show() first initialises the ad
 * SDK through Entry.adInit; on success it stretches the container, reads size and position
 * settings from showParam, adds a RelativeLayout host view, and loads either a template ad that
 * the SDK renders into the host or a feed ad that this class draws itself. A successful load
 * reports onAdReady on the UI thread and replays the last visibility through setVisibility(),
 * which calls showAd() when visible. showAd() uses the isShow flag so repeated visible calls do
 * not render the same ad twice.
 */
package com.ec.union.miad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ec.union.ad.sdk.Ut;
import com.ec.union.ad.sdk.platform.ECAdError;
import com.ec.union.ad.sdk.platform.IECAd;
import com.ec.union.ad.sdk.platform.IECAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Feed implements IECAd {

    /**
     * Set true when showAd() starts rendering; reset by each successful show() and by template
     * render failure, error or dismissal, so setVisibility(true) while an ad is up adds no
     * duplicate views.
     */
    private boolean isShow;
    /**
     * Chooses a white or transparent background behind the self-rendered ad; read from showParam
     * with default false.
     */
    private boolean isShowBgColor;
    /**
     * Last visibility asked for; starts true so an ad that loads before any setVisibility() call
     * appears at once.
     */
    private boolean mVisibility = true;
    /**
     * Caller's container; its views are cleared at the start of the next show() before it is
     * replaced.
     */
    private ViewGroup mContainner;
    /**
     * Host RelativeLayout created in each show(); the template ad renders into it and the
     * self-rendered views are added to it.
     */
    private ViewGroup mhostView;
    private Activity mActivity;
    private IECAdListener mAdListener;

    /**
     * These three fields keep values across show() calls, so a key missing from a later showParam
     * reuses the previous value rather than the default.
     */
    private float mWidthPercent = 100f;     //宽度占比
    private float mYOffsetPercent = 0;      //位于屏幕下方,距离底部,占高度的百分比
    /**
     * Divides the width to get the height: with a host width of 1080 and the default 1.78, vheight
     * is (int)(1080 / 1.78) = 606.
     */
    private float mWHRate = 1.78f;          //宽高比

    /**
     * Computed in show(); used both as the requested image size and as the size of the
     * self-rendered ad box in showAd().
     */
    private int feedWidth; //拉取feed的宽
    private int feedHeight; //拉取feed的高

    /**
     * Loader and loaded ad for the template path; the loaded ad is what isReady() and showAd()
     * check.
     */
    private MMAdTemplate mMMAdTemplate;
    private MMTemplateAd mMMTemplateAd;

    /**
     * Loader and loaded ad for the self-rendered path.
     */
    private MMAdFeed mMMAdFeed;
    private MMFeedAd mMMFeedAd;

    /**
     * Works asynchronously: it returns before init and load finish, and results arrive through
     * adListener. The container's existing layout params are edited in place, so it must already
     * have them.
     */
    @Override
    public void show(final Activity activity, ViewGroup container, final String posId, final JSONObject showParam, final IECAdListener adListener) {
        // Clears the previous container, which may differ from the new one, so old host views and
        // ad views do not linger.
        if (mContainner != null) {
            mContainner.removeAllViews();
        }
        this.mActivity = activity;
        this.mContainner = container;
        this.mAdListener = adListener;

        Entry.adInit(activity.getApplicationContext(), new Entry.IAdInitListener() {
            @Override
            public void onSuccess() {
                // Lets the newly loaded ad render even if a previous ad had set the flag.
                isShow = false;

                // The container fills its parent so the host's bottom alignment and margin,
                // computed from full screen size, are measured against the whole area.
                ViewGroup.LayoutParams tmplp = mContainner.getLayoutParams();
                tmplp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tmplp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mContainner.setLayoutParams(tmplp);

                // An empty or unparsable value keeps the current field value; the parse error is
                // only printed.
                String YOffsetPercent_s = showParam.optString(Config.Y_OFFSET_PERCENT);
                if (!Ut.isStringEmpty(YOffsetPercent_s)) {
                    try {
                        mYOffsetPercent = Float.parseFloat(YOffsetPercent_s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String widthSizePercent_s = showParam.optString(Config.WIDTH_SIZE_PERCENT);
                if (!Ut.isStringEmpty(widthSizePercent_s)) {
                    try {
                        mWidthPercent = Float.parseFloat(widthSizePercent_s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String aspectRatio_s = showParam.optString(Config.ASPECT_RATIO);
                if (!Ut.isStringEmpty(aspectRatio_s)) {
                    try {
                        mWHRate = Float.parseFloat(aspectRatio_s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sizes come from the screen, not the container: a 1080-wide screen at 100 percent
                // gives vwidth 1080, and the int cast truncates vheight.
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                float widthRate = mWidthPercent / 100f;
                float yOffPercent = mYOffsetPercent / 100f;
                int vwidth = (int) (widthRate * dm.widthPixels);
                int vheight = (int) (vwidth / mWHRate);
                Ut.logI(" view width:" + vwidth + "height:" + vheight);
                // Bottom margin is a share of the screen height left over after the ad, so 0 sits
                // the ad on the bottom edge and 100 puts its top at the screen top; e.g. height
                // 1920, vheight 606, offset 50 gives (1920-606)*0.5 = 657.
                int bottomMargin = (int) ((dm.heightPixels - vheight) * yOffPercent);
                Ut.logI(" bottomMargin:" + bottomMargin);

                // Only needed by the self-rendered path in showAd().
                isShowBgColor = showParam.optBoolean(Config.IS_SHOW_FEED_BG_COLOR, false);
                // This percent applies to the host width vwidth, not to the screen width, and
                // defaults to the full host.
                float feedWidthPercent = 100;
                String feedWidthStr = showParam.optString(Config.FEED_WIDTH_PERCENT);
                if (!TextUtils.isEmpty(feedWidthStr)) {
                    try {
                        feedWidthPercent = Float.parseFloat(feedWidthStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Falls back to the host's ratio, so without these keys the ad box equals the host
                // size.
                float feedAspectRatio = mWHRate;
                String feedAspectRatioStr = showParam.optString(Config.FEED_ASPECT_RATIO);
                if (!TextUtils.isEmpty(feedAspectRatioStr)) {
                    try {
                        feedAspectRatio = Float.parseFloat(feedAspectRatioStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Example: 80 percent of vwidth 1080 is 864, and 864 / 1.78 truncates to 485 for
                // feedHeight.
                feedWidth = (int) (feedWidthPercent / 100 * vwidth);
                feedHeight = (int) (feedWidth / feedAspectRatio);

                // The host is vwidth by vheight, centred horizontally, with its bottom raised by
                // bottomMargin; it is kept in mhostView for showAd().
                RelativeLayout hostview = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(vwidth, vheight);
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rllp.bottomMargin = bottomMargin;
                rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mContainner.addView(hostview, rllp);
                mhostView = hostview;

                // Only one ad is kept: an earlier self-rendered ad is destroyed and an earlier
                // template ad dropped, so isReady is false until the new load reports back.
                if (mMMFeedAd != null) {
                    mMMFeedAd.destroy();
                    mMMFeedAd = null;
                }
                mMMTemplateAd = null;

                // Defaults to false, so the template path is taken unless showParam asks for
                // self-rendering.
                boolean isSelfRender = showParam.optBoolean(Config.IS_SELF_RENDERING, false);
                if (!isSelfRender) {
                    // The template request uses a fixed 1080 by 1920 image size regardless of the
                    // computed sizes; the SDK draws into hostview.
                    mMMAdTemplate = new MMAdTemplate(activity, posId);
                    mMMAdTemplate.onCreate();
                    MMAdConfig config = new MMAdConfig();
                    config.imageHeight = 1920;
                    config.imageWidth = 1080;
                    config.setTemplateContainer(hostview);
                    mMMAdTemplate.load(config, new MMAdTemplate.TemplateAdListener() {
                        @Override
                        public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                            // Only the first ad in the list is kept; readiness is posted to the UI
                            // thread because setVisibility() touches views.
                            if (list != null && list.size() > 0) {
                                mMMTemplateAd = list.get(0);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAdListener != null) {
                                            mAdListener.onAdReady();
                                        }
                                        // If the caller last asked for hidden, nothing renders
                                        // now; the ad waits until setVisibility(true) calls
                                        // showAd().
                                        setVisibility(mVisibility);
                                    }
                                });
                            } else {
                                // An empty list is reported on the callback's own thread, unlike
                                // the posted success path.
                                if (mAdListener != null) {
                                    mAdListener.onAdFailed(new ECAdError("feed list is empty.."));
                                }
                            }
                        }

                        @Override
                        public void onTemplateAdLoadError(MMAdError mmAdError) {
                            if (mAdListener != null) {
                                mAdListener.onAdFailed(new ECAdError(mmAdError.errorCode, mmAdError.toString()));
                            }
                        }
                    });
                } else {
                    // The self-rendered request asks for a single ad at feedWidth by feedHeight.
                    mMMAdFeed = new MMAdFeed(activity, posId);
                    mMMAdFeed.onCreate();
                    MMAdConfig config = new MMAdConfig();
                    config.imageWidth = feedWidth;
                    config.imageHeight = feedHeight;
                    config.adCount = 1;
                    mMMAdFeed.load(config, new MMAdFeed.FeedAdListener() {
                        @Override
                        public void onFeedAdLoaded(List<MMFeedAd> list) {
                            if (list != null && list.size() > 0) {
                                mMMFeedAd = list.get(0);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAdListener != null) {
                                            mAdListener.onAdReady();
                                        }
                                        setVisibility(mVisibility);
                                    }
                                });
                            } else {
                                if (mAdListener != null) {
                                    mAdListener.onAdFailed(new ECAdError("自渲染 feed list is empty.."));
                                }
                            }
                        }

                        @Override
                        public void onFeedAdLoadError(MMAdError mmAdError) {
                            if (mAdListener != null) {
                                mAdListener.onAdFailed(new ECAdError(mmAdError.toString()));
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                if (mAdListener != null) {
                    mAdListener.onAdFailed(new ECAdError(msg));
                }
            }
        });
    }

    /**
     * Empty: ads for this class load inside show().
     */
    @Override
    public void load(Activity activity, ViewGroup container, String posId, JSONObject showParam, IECAdListener adListener) {

    }

    public void entryAdScenario(String adScenario) {
    }

    /**
     * Called from setVisibility(true); both ad fields are checked in turn, and show() clears the
     * old feed and template ads before each load.
     */
    private void showAd() {
        if (!isShow) {
            if (mMMTemplateAd != null) {
                // Set before the SDK call so a visibility change during rendering cannot start a
                // second render.
                isShow = true;
                mMMTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                    @Override
                    public void onAdRenderFailed() {
                        // Resetting the flag lets a later setVisibility(true) try the same loaded
                        // ad again.
                        isShow = false;
                        if (mAdListener != null) {
                            mAdListener.onAdFailed(new ECAdError("渲染失败"));
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }

                    @Override
                    public void onError(MMAdError mmAdError) {
                        isShow = false;
                        if (mAdListener != null) {
                            mAdListener.onAdFailed(new ECAdError(mmAdError.errorCode, mmAdError.toString()));
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (mAdListener != null) {
                            mAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        // After dismissal the same template ad object is still held, so making the
                        // view visible again shows it again.
                        isShow = false;
                        if (mAdListener != null) {
                            mAdListener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdLoaded() {}
                });
            }
            if (mMMFeedAd != null) {
                // Unlike the template path, nothing on this path resets isShow; only the next
                // show() does.
                isShow = true;

                // The background fills the whole host, so when feedWidthPercent is below 100 it
                // shows around the ad box.
                RelativeLayout background = new RelativeLayout(mActivity);
                if (isShowBgColor) {
                    background.setBackgroundColor(Color.WHITE);
                } else {
                    background.setBackgroundColor(Color.TRANSPARENT);
                }
                mhostView.addView(background, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                RelativeLayout feedAdContainer = new RelativeLayout(mActivity);
                RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(feedWidth, feedHeight);
                mlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mlp.bottomMargin = 0;
                mlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                background.addView(feedAdContainer, mlp);

                if (mMMFeedAd.getPatternType() == 5) { //该广告为视频广告
                   // A null video view leaves the box with only the logo and caption.
                   View videoview = mMMFeedAd.getVideoView(mActivity);
                   if (videoview != null) {
                       feedAdContainer.addView(videoview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                   }
                } else {
                    // Only the first image's URL is used; a missing or empty list leaves the box
                    // without an image.
                    String imgUrl = null;
                    if (mMMFeedAd.getImageList() != null && mMMFeedAd.getImageList().size() > 0) {
                        Ut.logI("getImageList size:" + mMMFeedAd.getImageList().size());
                        imgUrl = mMMFeedAd.getImageList().get(0).getUrl();
                    } else {
                        Ut.logI("getImages is empty.");
                    }
                    if (!Ut.isStringEmpty(imgUrl)) {
                        ImageView imgview = new ImageView(mActivity);
                        feedAdContainer.addView(imgview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The image loads in the background and the drawable is set when the task
                        // reports back; the image view is already in place so layout does not
                        // wait.
                        new ImageLoadTask(mActivity, imgUrl, new ImageLoadTask.IImageLoadRecivedListener() {
                            @Override
                            public void onRecived(Drawable dra) {
                                imgview.setImageDrawable(dra);
                            }
                        }).execute();
                    }
                }

                //添加广告logo
                ImageView adlogo = new ImageView(mActivity);
                // Logo size is in dp while its 5 right and bottom margins are raw pixels.
                int adlogow = Ut.dip2px(mActivity, 48);
                int adlogoh = Ut.dip2px(mActivity, 20);
                RelativeLayout.LayoutParams adlogo_rlp = new RelativeLayout.LayoutParams(adlogow, adlogoh);
                adlogo_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adlogo_rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                adlogo_rlp.rightMargin = 5;
                adlogo_rlp.bottomMargin = 5;
                // The drawable is looked up by resource name at run time through Ut.getDrawableId.
                adlogo.setImageResource(Ut.getDrawableId(mActivity, "ec_mi_adlogo"));
                feedAdContainer.addView(adlogo, adlogo_rlp);

                //添加广告标题 在左上
                TextView adcaption =  new TextView(mActivity);
                adcaption.setBackgroundColor(Color.parseColor("#4D000000"));
                adcaption.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams captionRll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                captionRll.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                captionRll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                adcaption.setText(mMMFeedAd.getTitle());
                feedAdContainer.addView(adcaption, captionRll);

                //注册点击区域
                List<View> clickViewList = new ArrayList<View>();
                // Both the background and the ad box are registered as click areas, so a tap on
                // the margin around the box also counts.
                clickViewList.add(background);
                clickViewList.add(feedAdContainer);

                List<View> titleViewList = new ArrayList<View>();
                titleViewList.add(adcaption);

                FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Binds the drawn views to the loaded ad so the SDK can track display and clicks;
                // events are forwarded to mAdListener. Both onAdShown and onVideoStart forward to
                // onAdShow.
                mMMFeedAd.registerView(mActivity, background, feedAdContainer, clickViewList, titleViewList, adLogoParams, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        if (mAdListener != null) {
                            mAdListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        if (mAdListener != null) {
                            mAdListener.onAdFailed(new ECAdError(mmAdError.toString()));
                        }
                    }
                }, new MMFeedAd.FeedAdVideoListener() {
                    @Override
                    public void onVideoLoaded(int i) {

                    }

                    @Override
                    public void onVideoStart() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(MMAdError mmAdError) {
                        if (mAdListener != null) {
                            mAdListener.onAdFailed(new ECAdError(mmAdError.toString()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isReady() {
        // Stays true after the ad has been shown; it only turns false when the next show()
        // succeeds in init and drops the held ads.
        return mMMTemplateAd != null || mMMFeedAd != null;
    }

    @Override
    public void setVisibility(boolean visibility) {
        // Stored even when there is no container yet, so a later load callback applies it.
        mVisibility = visibility;
        if (mContainner != null) {
            if (visibility) {
                mContainner.setVisibility(View.VISIBLE);
                // Called on every visible request; isShow keeps an on-screen ad from rendering
                // again.
                showAd();
                Ut.logI("mi feed 显示");
            } else {
                // Hiding only sets GONE; it neither destroys the ad nor resets isShow, so showing
                // again reuses the existing views.
                mContainner.setVisibility(View.GONE);
                Ut.logI("mi feed 隐藏");
            }
        }
    }

    /**
     * Lifecycle hooks below have empty bodies; the held feed ad is destroyed only when the next
     * show() replaces it.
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
