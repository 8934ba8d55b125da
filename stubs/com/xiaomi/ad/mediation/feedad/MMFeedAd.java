/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: a self-rendered feed ad. Its content comes
 * from the run's system properties: mi.feed.title (default "Feed ad"), mi.feed.imageUrl (its one image,
 * none by default) and mi.feed.patternType (5 is a video ad; default 1, an image ad).
 */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {

    private final String title = System.getProperty("mi.feed.title", "Feed ad");
    private final String imageUrl = System.getProperty("mi.feed.imageUrl", "");
    private final int patternType = Integer.getInteger("mi.feed.patternType", 1);
    private View mVideoView;
    private List<View> mClickViews = new ArrayList<>();

    MMFeedAd() {
    }

    public String getTitle() {
        return title;
    }

    public int getPatternType() {
        return patternType;
    }

    public List<MMAdImage> getImageList() {
        List<MMAdImage> images = new ArrayList<>();
        if (!imageUrl.isEmpty()) {
            images.add(new MMAdImage(imageUrl));
        }
        return images;
    }

    public View getVideoView(Context context) {
        if (mVideoView == null) {
            mVideoView = StandIn.view(context, Color.rgb(0x4E, 0x34, 0x2E), () -> { });
            mVideoView.setClickable(false);
        }
        return mVideoView;
    }

    /** The click views fire onAdClicked; the ad counts as shown once it is registered. */
    public void registerView(Context context, ViewGroup adView, ViewGroup creativeContainer, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adLogoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        mClickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : mClickViews) {
            view.setOnClickListener(null);
        }
        StandIn.remove(mVideoView);
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoLoaded(int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);
    }
}
