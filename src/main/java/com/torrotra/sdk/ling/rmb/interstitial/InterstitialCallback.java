package com.torrotra.sdk.ling.rmb.interstitial;

/** The receiver of an interstitial's events (an AdCallbackAdapter). */
public interface InterstitialCallback {
}
