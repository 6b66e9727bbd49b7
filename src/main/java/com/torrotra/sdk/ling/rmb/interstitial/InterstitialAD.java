/*
 * Public entry point for one interstitial ad slot. The constructor checks and stores the activity,
 * slot id and listener. load() then builds an InterstitialController, whose session queues the ad
 * request on its handler, and show() hands off to that controller once content has arrived. The ad
 * price reaches getECPM() through the AdPriceListener wrapped in the AdCallbackAdapter. setReqId
 * must run before load(), because load() passes the field's current value. The bid-result methods
 * forward to the controller, and notifyBidFailed also fires the session's loss URLs.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.torrotra.sdk.ling.rmb.common.IInterstitialAdListener;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.helper.listener.AdPriceListener;
import com.torrotra.sdk.ling.rmb.http.HttpClient;
import com.torrotra.sdk.ling.rmb.process.AdCallbackAdapter;
import com.torrotra.sdk.ling.rmb.util.AdEventReporter;

import java.util.List;

public class InterstitialAD {

    private static final String TAG = "ArInterstitialAD1.0";
    private String adSlotId; // 广告位ID
    private InterstitialController interstitialHeadAd;
    private IInterstitialAdListener adListener; // 广告事件监听
    /**
     * Price of the last bound ad, written by the AdPriceListener created in load(); stays 0 until
     * content is bound.
     */
    private int price;
    private Activity activity;
    /**
     * Read only when load() runs, so setting it after load() does not reach the current session.
     */
    private String reqId;

    /**
     * @param activity       用于广告view显示
     * @param adSlotId       广告位id
     * @param adListener     广告事件监听
     */
    public InterstitialAD(Activity activity, String adSlotId, IInterstitialAdListener adListener) {
        // On a missing activity or slot id the fields stay null and the listener gets an error at
        // once; a later load() then builds a controller with no session, so isReady() is false and
        // show() does nothing.
        try {
            if (activity == null || TextUtils.isEmpty(adSlotId)) {
                if (adListener != null) {
                    adListener.onAdError("有必须参数为空");
                }
                return;
            }
            this.activity = activity;
            this.adSlotId = adSlotId;
            this.adListener = adListener;
            AdEventReporter.init();
        } catch (Throwable e) {
        }
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    /**
     * Returns callbackClickType from the loaded content, or 0 when nothing was loaded or the
     * response carried no ad.
     */
    public int getCallbackClickType() {
        if (interstitialHeadAd != null
                && interstitialHeadAd.session != null
                && interstitialHeadAd.session.adInfo != null) {
            return interstitialHeadAd.session.adInfo.callbackClickType;
        }
        return 0;
    }

    public int getECPM() {
        return price;
    }

    public Activity getInterstitialAct() {
        return activity;
    }
    public IInterstitialAdListener getInterstitialListener() {
        return adListener;
    }

    /**
     * 广告素材是否准备就绪
     */
    public boolean isReady() {
        // False before load(); afterwards the result comes from AdValidator on the loaded ad id.
        if (interstitialHeadAd == null) return false;
        return interstitialHeadAd.isAdValid();
    }

    public void load() {
        AdLogger.logDebug(TAG, "load");
        try {
            AdLogger.logEvent("开始加载广告");
            // Each call replaces the previous controller and so starts a new session and request;
            // the old session is not torn down here.
            interstitialHeadAd = new InterstitialController(this.activity,
                    new AdCallbackAdapter(this.adListener, new AdPriceListener() {
                        @Override
                        public void onSendFailed() {
                        }
                        @Override
                        public void onSendResult(int price) {
                            InterstitialAD.this.price = price;
                        }
                    }),
                    adSlotId, reqId);
        } catch (Throwable e) {
        }
    }

    /**
     * 广告如果竞价失败后，调用此方法，如果使用第三方竞价 ，会使用到此方法
     *
     * @param failedBidMaxPrice 竞价最高价
     * @param winningBidder     竞价方渠道名称等
     */
    public void notifyBidFailed(String failedBidMaxPrice, String winningBidder) {
        // For each non-empty loss URL, replaces __LOSE_BIDFLOOR__ with the given price and
        // __CHANNEL_NAME__ with the winner's name (the placeholder is kept when no name is given),
        // then sends a GET. The controller is told of the loss even when there are no URLs.
        if (interstitialHeadAd != null) {
            if (interstitialHeadAd.session != null) {
                List<String> lossUrls = interstitialHeadAd.session.lossUrls;
                if (lossUrls != null && !lossUrls.isEmpty()) {
                    for (int i = 0; i < interstitialHeadAd.session.lossUrls.size(); i++) {
                        String item = interstitialHeadAd.session.lossUrls.get(i);
                        if (!TextUtils.isEmpty(item)) {
                            String replace = item.replaceAll("__LOSE_BIDFLOOR__", failedBidMaxPrice)
                                    .replaceAll("__CHANNEL_NAME__", TextUtils.isEmpty(winningBidder)? "__CHANNEL_NAME__": winningBidder)
                                    .replaceAll("__CHANNEL_AD__", TextUtils.isEmpty(null) ? "__CHANNEL_AD__" : null);
                            AdLogger.logRaw(replace);
                            HttpClient.get(replace, new BidLossCallback());
                        }
                    }
                }
            }
            // Passing FALSE makes the controller save the ad id under the session's local key.
            interstitialHeadAd.notifyBidLoss(Boolean.FALSE);
        }
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void show() {
        AdLogger.logDebug(TAG, "show");
        try {
            // Calling show before load returns quietly, with no error callback.
            if (interstitialHeadAd == null) {
                return;
            }
            interstitialHeadAd.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Only isItSelf is used: false saves the ad id as a lost bid and true does nothing;
     * lostBiddingBidType is ignored.
     */
    public void thirdPlatformBiddingResult(Boolean isItSelf, int lostBiddingBidType) {
        if (interstitialHeadAd != null) {
            interstitialHeadAd.notifyBidLoss(isItSelf);
        }
    }
}
