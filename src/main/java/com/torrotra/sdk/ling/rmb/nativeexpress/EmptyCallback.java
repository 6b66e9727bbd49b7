/*
 * Ignores both the result and the error of an HTTP call; the response is cast to String and then
 * dropped.
 */
package com.torrotra.sdk.ling.rmb.nativeexpress;

import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;

public final class EmptyCallback extends HttpCallbacks.BaseCallback {
    @Override
    public final void onSuccess(Object obj) {
        String response = (String) obj;
    }

    @Override
    public final void onError(String msg) {
    }
}
