/*
 * Handles the HTTP reply to the session's ad request. The body is decrypted, parsed with the
 * session's local key, and its code and content are stored on the session before the content is
 * bound to the view. Every failure path ends in session.notifyError with its own message: an HTTP
 * error, a null parse result, a non-200 code, missing content or view, or an exception.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;
import com.torrotra.sdk.ling.rmb.util.CryptoUtil;
import com.torrotra.sdk.ling.rmb.util.JsonParser2;

public final class InterstitialRequestCallback extends HttpCallbacks.BaseCallback {
    
    public final InterstitialSession session;
    public final InterstitialView view;

    public InterstitialRequestCallback(InterstitialSession session, InterstitialView view) {
        this.session = session;
        this.view = view;
    }

    @Override
    public final void onError(String s) {
        AdLogger.logDebug("ArSspInterstitialAd", "v1.api solidContent onError   " + s);
        this.session.notifyError("广告请求数据为空");
    }

    @Override
    public final void onSuccess(Object obj) {
        String str = (String) obj;
        try {
            String decrypted = CryptoUtil.decrypt(str);
            AdLogger.logRaw(decrypted);
            AdResponse response = JsonParser2.parseResponse(decrypted, this.session.localKey);
            if (response != null) {
                // Stored before they are checked, so InterstitialController.show() later sees the
                // same code and content and refuses to show when they failed here.
                this.session.statusCode = response.code;
                this.session.adInfo = response.data;
                if (this.session.statusCode != 200 || this.session.adInfo == null || this.view == null) {
                    this.session.notifyError("暂无广告数据：" + response.code);
                } else {
                    // Binding may still fail inside bindContent, for example on an empty video
                    // URL, and then reports through the same session.
                    InterstitialSession.bindContent(this.session, this.session.adInfo, this.view);
                }
            } else {
                this.session.notifyError("广告请求数据为空");
            }
        } catch (Throwable th) {
            this.session.notifyError("广告请求异常");
        }
    }
}
