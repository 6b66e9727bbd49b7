/*
 * An HTTP callback whose success and error handlers both do nothing, for requests whose result is
 * not needed.
 */
package com.torrotra.sdk.ling.rmb.splash;

import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;

/**
 * 忽略结果的请求回调
 */
public final class EmptyAdCallback extends HttpCallbacks.BaseCallback {
    @Override
    public final void onError(String error) {
    }

    @Override
    public final void onSuccess(Object result) {
        String data = (String) result;
    }
}
