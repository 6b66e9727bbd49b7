/*
 * Handles the encrypted splash-ad response. On success it decrypts the text, parses it with the
 * ad's cacheKey, stores the code and content on the SplashAd, and passes usable content to
 * SplashAd.loadAdContent. Every other path ends in SplashAd.onError, which tells the listener and
 * stops the handler.
 */
package com.torrotra.sdk.ling.rmb.splash;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;
import com.torrotra.sdk.ling.rmb.util.CryptoUtil;
import com.torrotra.sdk.ling.rmb.util.JsonParser2;

/** 开屏广告请求响应回调
 * 解密响应数据，根据资源类型展示视频或图片
 */
public final class AdContentCallback extends HttpCallbacks.BaseCallback {
    public final SplashView splashView;
    public final SplashAd splashAd;

    @Override
    public final void onError(String message) {
        AdLogger.log("DemoAd-Splash", "v1.api solidContent onError   " + message);
        splashAd.onError("广告请求数据为空");
    }

    @Override
    public final void onSuccess(Object result) {
        String responseData = (String) result;
        try {
            String responseBody = CryptoUtil.decrypt(responseData);
            AdLogger.logResponse(responseBody);
            AdResponse response = JsonParser2.parseResponse(responseBody, splashAd.cacheKey);
            if (response != null) {
                // Both values are stored even on a failure code, so a later showAd call still
                // refuses to show unless the code is 200 and content is present.
                splashAd.responseCode = response.code;
                splashAd.lastActivity = response.content;
                // Only code 200 with content and a view goes on to render. For example, code 204
                // or a null view falls through to the error text with the code appended.
                if (splashAd.responseCode == 200 && splashAd.lastActivity != null) {
                    if(splashView != null) {
                        SplashAd.loadAdContent(this.splashAd, splashAd.lastActivity, splashView);
                        return;
                    }
                }
                splashAd.onError("暂无广告数据：" + response.code);
            } else {
                splashAd.onError("广告请求数据为空");
            }
        } catch (Throwable e) {
            // Any decrypt, parse or render exception turns into one generic request error.
            splashAd.onError("广告请求异常");
        }
    }

    public AdContentCallback(SplashAd splashAd, SplashView splashView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
    }
}
