/*
 * Contract for an ad loader. Each load method takes an AdRequest and a listener that gets either a
 * list of ads or an error code and message. The four template methods deliver typed rendered ads
 * for splash, feed, table-screen and reward. The three native methods deliver INativeAd lists.
 * destroy takes no arguments.
 */
package com.talnobex.insightvision.openadsdk.api;

import cj.mobile.talnobex.AdRequest;

import com.talnobex.insightvision.openadsdk.template.rendering.feed.FeedExpressAd;
import com.talnobex.insightvision.openadsdk.template.rendering.reward.RewardExpressAd;
import com.talnobex.insightvision.openadsdk.template.rendering.splash.SplashExpressAd;
import com.talnobex.insightvision.openadsdk.template.rendering.table.TableScreenExpressAd;

import java.util.List;

public interface IAdLoader {

    void loadSplashAd(AdRequest adRequest, final OnTemplateAdLoadListener<SplashExpressAd> listener);

    void loadFeedAd(AdRequest adRequest, final OnTemplateAdLoadListener<FeedExpressAd> listener);

    void loadTableScreenAd(AdRequest adRequest, final OnTemplateAdLoadListener<TableScreenExpressAd> listener);

    void loadRewardAd(AdRequest adRequest, final OnTemplateAdLoadListener<RewardExpressAd> listener);

    void loadNativeAd(AdRequest adRequest, OnNativeAdLoadListener<INativeAd> listener);

    void loadNativeFeedAd(AdRequest adRequest, OnNativeAdLoadListener<INativeAd> listener);

    void loadNativeVideoAd(AdRequest adRequest, OnNativeAdLoadListener<INativeAd> listener);

    void destroy();

    /**
     * Its type parameter is bounded by INativeAd, so the loader methods fix it to INativeAd
     * itself.
     */
    interface OnNativeAdLoadListener<T extends INativeAd> extends INotConfused {

        /**
         * 广告加载成功
         */
        void onAdLoaded(List<T> ads);

        /**
         * 广告加载异常
         */
        void onAdLoadErr(final int code, final String message);
    }


    /**
     * Unlike the native listener, its type parameter is unbounded, so each template method picks
     * its own rendered ad type.
     */
    interface OnTemplateAdLoadListener<T> extends INotConfused {

        /**
         * 广告加载成功
         */
        void onAdLoaded(List<T> ads);

        /**
         * 广告加载异常
         */
        void onAdLoadErr(final int code, final String message);
    }

}
