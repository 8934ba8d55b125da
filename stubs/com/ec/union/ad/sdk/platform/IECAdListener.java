/*
 * Stand-in for the host ad SDK's ad listener; the host hands one in with every load and show.
 */
package com.ec.union.ad.sdk.platform;

public interface IECAdListener {
    void onAdReady();

    void onAdFailed(ECAdError error);

    void onAdShow();

    void onAdClick();

    void onAdDismissed();

    void onAdReward();
}
