package com.torrotra.sdk.ling.rmb.splash;

/** The receiver of a splash ad's events (a SplashProcess). */
public interface SplashListener {
}
