package com.talnobex.insightvision.openadsdk.template.rendering.splash;

import com.talnobex.insightvision.openadsdk.api.INotConfused;

/** A template-rendered ad handed to IAdLoader's OnTemplateAdLoadListener. */
public interface SplashExpressAd extends INotConfused {
}
