package com.talnobex.insightvision.openadsdk.template.rendering.reward;

import com.talnobex.insightvision.openadsdk.api.INotConfused;

/** A template-rendered ad handed to IAdLoader's OnTemplateAdLoadListener. */
public interface RewardExpressAd extends INotConfused {
}
