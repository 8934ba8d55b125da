/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: a loaded full-screen video, played as a
 * placeholder over the activity's content; "Close" completes the video and closes it.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.StandIn;

public class MMFullScreenInterstitialAd {

    private FullScreenInterstitialAdInteractionListener mListener;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        mListener = listener;
    }

    public void showAd(Activity activity) {
        final FullScreenInterstitialAdInteractionListener listener = mListener;
        FrameLayout ad = StandIn.view(activity, Color.rgb(0xC6, 0x28, 0x28), () -> listener.onAdClicked(this));
        StandIn.control(ad, "Close", Gravity.TOP | Gravity.END, () -> {
            listener.onAdVideoComplete(this);
            listener.onAdClosed(this);
        });
        StandIn.overlay(activity, ad);
        listener.onAdShown(this);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
