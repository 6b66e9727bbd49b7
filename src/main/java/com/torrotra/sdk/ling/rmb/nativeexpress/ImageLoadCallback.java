/*
 * Receives the bitmap for an ad's first image URL, as requested by NativeExpressAd.bindContent.
 * When the bitmap arrived and the ad has a processor, tracking data is parsed, the content and
 * image are bound to the view, and onLoaded reports success. A failed download or a thrown
 * exception leads to the same image error on the ad.
 */
package com.torrotra.sdk.ling.rmb.nativeexpress;

import android.graphics.Bitmap;

import com.torrotra.sdk.ling.rmb.helper.AdLogger;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;

public final class ImageLoadCallback extends HttpCallbacks.BaseImageCallback {

    public final NativeRelative view;
    public final NativeExpressAd ad;

    public ImageLoadCallback(NativeExpressAd ad, NativeRelative view) {
        this.ad = ad;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        try {
            AdLogger.log("ArSspNativeAd", "onResponseImage: --" + bitmap);
            // With a null bitmap or no processor, the listener is notified of an error.
            if (ad.processor != null && bitmap != null) {
                // 解析内容数据
                ad.parseContent();
                // 广告图片关联View
                view.setIvAdDownContent(ad.content);
                view.setImageView(bitmap, ad.content);
                //通知View加载成功
                ad.onLoaded(view);
            } else {
                ad.onError("广告图片加载异常");
            }
        } catch (Exception ignored) {
            ad.onError("广告图片加载异常");
        }
    }

    @Override
    public final void onError(String msg) {
        // The download error text is not logged; the ad always receives one fixed message.
        AdLogger.log("ArSspNativeAd", "onError: ");
        ad.onError("广告图片加载异常");
    }
}
