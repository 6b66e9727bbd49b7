package com.torrotra.sdk.ling.rmb.nativeexpress;

/** The receiver of a native express ad's events (an AdProcessor). */
public interface NativeAdProcessor {
}
