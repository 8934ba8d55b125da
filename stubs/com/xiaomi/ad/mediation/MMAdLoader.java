/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: what every ad loader of the stand-in
 * shares, the activity and the placement id it is built with, and the way a load answers.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

import java.util.function.Consumer;

public abstract class MMAdLoader {

    /** The error code of a load with an empty posId. */
    public static final int ERROR_EMPTY_POS_ID = -100;

    protected final Activity activity;
    protected final String posId;

    protected MMAdLoader(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void onCreate() {
    }

    /** Answers a load later on the main looper: an error for an empty posId, else the ad. */
    protected void answer(final Consumer<MMAdError> onError, final Runnable onLoaded) {
        StandIn.post(() -> {
            if (posId == null || posId.isEmpty()) {
                onError.accept(new MMAdError(ERROR_EMPTY_POS_ID, "posId is empty"));
            } else {
                onLoaded.run();
            }
        });
    }
}
