package com.torrotra.sdk.ling.rmb.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's HTTP client. This build has no connection to the SDK's servers: every request
 * answers onError (on the main thread), so the ad is reported as not available. Images given as
 * local files are decoded.
 */
public final class HttpClient {
    public static final String NO_NETWORK = "network unavailable";
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    public static void get(String url, HttpCallbacks.BaseCallback callback) {
        fail(callback, TextUtils.isEmpty(url) ? "empty url" : NO_NETWORK);
    }

    public static void post(String url, String body, Map<String, String> headers, HttpCallbacks.BaseCallback callback) {
        fail(callback, TextUtils.isEmpty(url) ? "empty url" : NO_NETWORK);
    }

    public static void loadImage(String url, HttpCallbacks.BaseImageCallback callback) {
        String path = url != null && url.startsWith("file://") ? url.substring(7) : url;
        Bitmap bitmap = path != null && path.startsWith("/") ? BitmapFactory.decodeFile(path) : null;
        if (bitmap == null) {
            fail(callback, NO_NETWORK);
            return;
        }
        MAIN.post(() -> callback.onSuccess(bitmap));
    }

    private static void fail(HttpCallbacks.BaseCallback callback, String message) {
        if (callback != null) MAIN.post(() -> callback.onError(message));
    }
}
