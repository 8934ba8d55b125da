/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: loads one interstitial for the activity
 * that the config gives.
 */
package com.xiaomi.ad.mediation.interstitialad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdInterstitial extends MMAdLoader {

    public MMAdInterstitial(Activity activity, String posId) {
        super(activity, posId);
    }

    public void load(final MMAdConfig config, final InsertAdListener listener) {
        answer(listener::onInsertAdLoadError, () -> listener.onInsertAdLoaded(Collections.singletonList(new MMInterstitialAd(config.activity))));
    }

    public interface InsertAdListener {
        void onInsertAdLoaded(List<MMInterstitialAd> ads);

        void onInsertAdLoadError(MMAdError error);
    }
}
