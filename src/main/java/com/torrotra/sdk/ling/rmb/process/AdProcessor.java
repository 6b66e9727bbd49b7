package com.torrotra.sdk.ling.rmb.process;

import com.torrotra.sdk.ling.rmb.helper.listener.NativeAdListener;
import com.torrotra.sdk.ling.rmb.nativeexpress.NativeAdProcessor;

/** Passes a native express ad's events to the app's listener. */
public class AdProcessor implements NativeAdProcessor {
    public final NativeAdListener listener;
    public final AdState tracker = new AdState();

    public AdProcessor(NativeAdListener listener) {
        this.listener = listener;
    }
}
