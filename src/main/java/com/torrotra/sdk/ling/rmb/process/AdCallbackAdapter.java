package com.torrotra.sdk.ling.rmb.process;

import com.torrotra.sdk.ling.rmb.common.IInterstitialAdListener;
import com.torrotra.sdk.ling.rmb.helper.listener.AdPriceListener;
import com.torrotra.sdk.ling.rmb.interstitial.InterstitialCallback;

/** Passes an interstitial's events to the app's listener and its price to the price listener. */
public class AdCallbackAdapter implements InterstitialCallback {
    public final IInterstitialAdListener adListener;
    public final AdPriceListener priceListener;

    public AdCallbackAdapter(IInterstitialAdListener adListener, AdPriceListener priceListener) {
        this.adListener = adListener;
        this.priceListener = priceListener;
    }

    public void onAdLoaded() {
        if (adListener != null) adListener.onAdLoaded();
    }
}
