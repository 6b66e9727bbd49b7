package com.torrotra.sdk.ling.rmb.common;

/** What an app hears from an InterstitialAD. */
public interface IInterstitialAdListener {
    void onAdLoaded();

    void onAdShow();

    void onClick();

    void onAdDismissed();

    void onAdError(String message);
}
