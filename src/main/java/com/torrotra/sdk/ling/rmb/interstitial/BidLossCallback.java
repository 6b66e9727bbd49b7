/*
 * Receives the answer to a bid-loss notice and only writes a log line, for success or for failure
 * with its message.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;

/** Answer of a bid-loss notice; only logged. */
public final class BidLossCallback extends HttpCallbacks.BaseCallback {
    @Override
    public void onSuccess(Object result) {
        AdLogger.logRaw("loss notice sent");
    }

    @Override
    public void onError(String message) {
        AdLogger.logRaw("loss notice failed: " + message);
    }
}
