/*
 * Receives the downloaded image for an image splash ad. On success it puts the bitmap into the
 * SplashView and reports the ad as loaded through the listener, cast to SplashProcess. A download
 * error or a null bitmap goes to SplashAd.onError.
 */
package com.torrotra.sdk.ling.rmb.splash;

import android.graphics.Bitmap;

import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;
import com.torrotra.sdk.ling.rmb.process.SplashProcess;

/** 开屏广告图片资源文件加载
 *  加载成功则设置到 {@link SplashView} 展示
 */
public final class AdImageCallback extends HttpCallbacks.BaseImageCallback {
    public final SplashView splashView;
    public final SplashAd splashAd;

    @Override
    public final void onError(String error) {
        AdLogger.log("DemoAd-Splash", "onError: " + error);
        splashAd.onError("广告图片加载异常");
    }

    @Override
    public final void onSuccess(Object result) {
        Bitmap bitmap = (Bitmap) result;
        try {
            AdLogger.log("DemoAd-Splash", "onResponseImage: --" + bitmap);
            // Without a listener, this returns silently: neither loaded nor an error
            // is reported. Without a bitmap, an error is reported.
            if (splashAd.listener == null) {
                return;
            }
            if (bitmap == null) {
                // This calls this callback's own onError, so the log shows "bitmap is null" and
                // the listener gets the image-load error text.
                onError("bitmap is null");
                return;
            }
            splashView.setImageView(bitmap);
            // The listener must be a SplashProcess; a ClassCastException is swallowed by the catch
            // and no loaded callback fires.
            SplashProcess load = (SplashProcess) splashAd.listener;
            load.onAdLoaded();
        } catch (final Exception ignored) {
        }
    }

    public AdImageCallback(SplashAd splashAd, SplashView splashView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
    }
}
