package com.torrotra.sdk.ling.rmb.helper.listener;

/** Told the price of a loaded ad, or that there was none to send. */
public interface AdPriceListener {
    void onSendFailed();

    void onSendResult(int price);
}
