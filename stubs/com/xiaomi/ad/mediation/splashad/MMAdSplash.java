/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: a splash rendered in the splash container
 * that the config gives. "Skip" and "Close" controls end it early; otherwise it dismisses itself
 * after DURATION_MS.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdSplash extends MMAdLoader {

    public static final long DURATION_MS = 3000;

    public MMAdSplash(Activity activity, String posId) {
        super(activity, posId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        answer(listener::onError, () -> {
            final FrameLayout ad = StandIn.view(activity, Color.rgb(0x2E, 0x7D, 0x32), listener::onAdClicked);
            StandIn.control(ad, "Close", Gravity.TOP | Gravity.END, listener::onAdDismissed);
            StandIn.control(ad, "Skip", Gravity.BOTTOM | Gravity.END, listener::onAdSkip);
            config.container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShow();
            StandIn.postDelayed(() -> {
                if (ad.getParent() != null) {
                    StandIn.remove(ad);
                    listener.onAdDismissed();
                }
            }, DURATION_MS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
