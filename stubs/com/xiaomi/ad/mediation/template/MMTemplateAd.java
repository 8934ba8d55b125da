/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: a loaded template ad, rendered as a
 * placeholder filling its template container, with a "Close" control that dismisses it.
 */
package com.xiaomi.ad.mediation.template;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMTemplateAd {

    private final ViewGroup container;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        FrameLayout ad = StandIn.view(container.getContext(), Color.rgb(0x00, 0x69, 0x5C), listener::onAdClicked);
        StandIn.control(ad, "Close", Gravity.TOP | Gravity.END, listener::onAdDismissed);
        container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public interface TemplateAdInteractionListener {
        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);

        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();
    }
}
