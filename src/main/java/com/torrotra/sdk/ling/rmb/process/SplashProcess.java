/*
 * Holds the app's splash listener and an AdState for the shown splash ad, and passes the load
 * event on.
 */
package com.torrotra.sdk.ling.rmb.process;

import com.torrotra.sdk.ling.rmb.helper.listener.SplashAdListener;
import com.torrotra.sdk.ling.rmb.splash.SplashListener;

/** Passes a splash ad's events to the app's listener. */
public class SplashProcess implements SplashListener {
    public final SplashAdListener adListener;
    public final AdState adState = new AdState();

    public SplashProcess(SplashAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Does nothing when the app gave no listener.
     */
    public void onAdLoaded() {
        if (adListener != null) adListener.onAdLoaded();
    }
}
