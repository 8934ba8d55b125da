/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: loads one template-rendered ad for the
 * template container that the config gives.
 */
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate extends MMAdLoader {

    public MMAdTemplate(Activity activity, String posId) {
        super(activity, posId);
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        answer(listener::onTemplateAdLoadError, () -> listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.container))));
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
