package com.torrotra.sdk.ling.rmb.helper.listener;

import com.torrotra.sdk.ling.rmb.nativeexpress.NativeRelative;

import java.util.List;

/** What an app hears from a NativeExpressAd. */
public interface NativeAdListener {
    void onAdLoad(List<NativeRelative> views);

    void onAdShow();

    void onClick();

    void onAdDismissed();

    void onAdError(String message);
}
