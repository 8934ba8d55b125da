/*
 * Part of the stand-in for the Xiaomi mediation ad SDK, whose class the plug-in looks up by name
 * (Config.CLS_NM). init answers later on the main looper, as a network init would: success when
 * the app id is not empty.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    /** The failure code of an init with an empty app id. */
    public static final int ERROR_EMPTY_APP_ID = -200;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        StandIn.post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(ERROR_EMPTY_APP_ID);
            } else {
                listener.onSuccess();
            }
        });
    }
}
