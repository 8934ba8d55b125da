/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: what every ad loader of the stand-in
 * shares, the activity and the placement id it is built with.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public abstract class MMAdLoader {

    protected final Activity activity;
    protected final String posId;

    protected MMAdLoader(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void onCreate() {
    }
}
