/*
 * Takes the result of the interstitial's image download and either reports an error to the session
 * or fills the view and tells the listener the ad is loaded. On success the session gets the
 * content first, then the view gets its info and image, and onAdLoaded comes last, so the app
 * hears of the load only once the view is filled.
 */
package com.torrotra.sdk.ling.rmb.interstitial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;
import com.torrotra.sdk.ling.rmb.http.HttpCallbacks;
import com.torrotra.sdk.ling.rmb.process.AdCallbackAdapter;

/** Shows the interstitial's image once it has arrived; then the ad is loaded. */
public final class InterstitialImageCallback extends HttpCallbacks.BaseCallback {
    public final InterstitialSession session;
    public final AdResponse.AdContent content;
    public final InterstitialView view;

    public InterstitialImageCallback(InterstitialSession session, AdResponse.AdContent content, InterstitialView view) {
        this.session = session;
        this.content = content;
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        // A Bitmap is used as it is and a byte array is decoded; any other result, or bytes that
        // do not decode, leaves null.
        Bitmap bitmap = result instanceof Bitmap ? (Bitmap) result
                : result instanceof byte[] ? BitmapFactory.decodeByteArray((byte[]) result, 0, ((byte[]) result).length) : null;
        if (bitmap == null) {
            session.notifyError("广告图片加载异常");
            return;
        }
        session.applyContent(content);
        view.setIvAdDownContent(content);
        view.setImageView(bitmap);
        ((AdCallbackAdapter) session.listener).onAdLoaded();
    }

    @Override
    public void onError(String message) {
        session.notifyError("广告图片加载异常");
    }
}
