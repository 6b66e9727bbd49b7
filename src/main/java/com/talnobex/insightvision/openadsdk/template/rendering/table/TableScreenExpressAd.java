package com.talnobex.insightvision.openadsdk.template.rendering.table;

import com.talnobex.insightvision.openadsdk.api.INotConfused;

/** A template-rendered ad handed to IAdLoader's OnTemplateAdLoadListener. */
public interface TableScreenExpressAd extends INotConfused {
}
