package com.talnobex.insightvision.openadsdk.common;

import cj.mobile.talnobex.AdInfo;

import com.talnobex.insightvision.openadsdk.api.INativeAd;

/** A native ad built from the server's ad info. */
public class CommonNativeAd implements INativeAd {
    public final AdInfo adInfo;
    public boolean touchJump;

    public CommonNativeAd(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
