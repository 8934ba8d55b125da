/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: a loaded interstitial, shown over the
 * activity's content with a "Close" control.
 */
package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.StandIn;

public class MMInterstitialAd {

    private final Activity activity;

    MMInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void show(final AdInsertActionListener listener) {
        FrameLayout ad = StandIn.view(activity, Color.rgb(0x6A, 0x1B, 0x9A), listener::onAdClicked);
        StandIn.control(ad, "Close", Gravity.TOP | Gravity.END, listener::onAdDismissed);
        StandIn.overlay(activity, ad);
        listener.onAdShow();
    }

    public interface AdInsertActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);
    }
}
