package com.torrotra.sdk.ling.rmb.helper.listener;

/** What an app hears from a splash ad. */
public interface SplashAdListener {
    void onAdLoaded();

    void onAdShow();

    void onClick();

    void onAdDismissed();

    void onAdError(String message);
}
