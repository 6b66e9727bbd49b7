/*
 * Decrypts, logs and parses the reply to an ad request. On code 200 with content and a view, it
 * hands the ad to NativeExpressAd.bindContent. Every other outcome ends in the ad's onError: a
 * null parse, a non-200 code, missing content or view, a thrown error, or a failed request.
 */
package com.torrotra.sdk.ling.rmb.nativeexpress;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;
import com.torrotra.sdk.ling.rmb.util.CryptoUtil;
import com.torrotra.sdk.ling.rmb.util.JsonParser2;

public final class AdDataCallback extends HttpCallbacks.BaseCallback {
    public final NativeRelative view;
    public final NativeExpressAd ad;

    public AdDataCallback(NativeExpressAd ad, NativeRelative view) {
        this.ad = ad;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object obj) {
        String response = (String) obj;
        try {
            AdResponse adResponse;
            String decryptData = CryptoUtil.decrypt(response);
            AdLogger.logData(decryptData);
            adResponse = JsonParser2.parseResponse(decryptData, ad.localTag);
            if (adResponse == null) {
                ad.onError("广告请求数据为空");
                return;
            }

            // The code and content are stored on the ad before they are checked, so a later show()
            // reads the same values even after this branch reports an error.
            ad.code = adResponse.code;
            ad.content = adResponse.content;
            if (ad.code != 200 || ad.content == null) {
                ad.onError("暂无广告数据：" + adResponse.code);
                return;
            } else if (view != null) {
                NativeExpressAd.bindContent(ad, view);
                return;
            }
            // Reached only when the code is 200 and content exists but the callback was created
            // without a view.
            ad.onError("暂无广告数据：" + adResponse.code);
        } catch (Throwable ignored) {
            ad.onError("广告请求异常");
        }
    }

    @Override
    public final void onError(String msg) {
        AdLogger.log("ArSspNativeAd", "v1.api solidContent onError   " + msg);
        ad.onError("广告请求数据为空");
    }
}
