/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: loads one self-rendered feed ad.
 */
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdFeed extends MMAdLoader {

    public MMAdFeed(Activity activity, String posId) {
        super(activity, posId);
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        answer(listener::onFeedAdLoadError, () -> listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd())));
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
