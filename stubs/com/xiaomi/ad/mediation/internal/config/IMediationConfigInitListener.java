/*
 * Part of the stand-in for the Xiaomi mediation ad SDK: the result of MiMoNewSdk.init.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
