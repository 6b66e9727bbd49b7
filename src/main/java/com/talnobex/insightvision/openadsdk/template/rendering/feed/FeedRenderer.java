package com.talnobex.insightvision.openadsdk.template.rendering.feed;

import android.view.View;

import com.talnobex.insightvision.openadsdk.api.INativeAd;

/** Is told when a view of a rendered feed ad is clicked. */
public interface FeedRenderer {
    void onAdClicked(View view, INativeAd ad);
}
