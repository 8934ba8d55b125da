/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: a banner loaded and shown in the banner
 * container that the config gives, viewHeight px high, with a "Close" control that dismisses it.
 */
package com.xiaomi.ad.mediation.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;
import com.xiaomi.ad.mediation.StandIn;

public class MMAdBanner extends MMAdLoader {

    private FrameLayout mView;
    private boolean mDestroyed;

    public MMAdBanner(Activity activity, String posId) {
        super(activity, posId);
    }

    public void loadAndShow(final MMAdConfig config, final BannerAdInteractionListener listener) {
        answer(listener::onError, () -> {
            if (mDestroyed) {
                return;
            }
            listener.onAdLoad();
            mView = StandIn.view(activity, Color.rgb(0x15, 0x65, 0xC0), listener::onAdClicked);
            StandIn.control(mView, "Close", Gravity.TOP | Gravity.END, listener::onAdDismissed);
            config.container.addView(mView, ViewGroup.LayoutParams.MATCH_PARENT, config.viewHeight);
            listener.onAdShow();
        });
    }

    public void destroy() {
        mDestroyed = true;
        StandIn.remove(mView);
    }

    public interface BannerAdInteractionListener {
        void onAdLoad();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
