package com.talnobex.insightvision.openadsdk.api;

/** A loaded native ad the app renders itself. */
public interface INativeAd extends INotConfused {
}
