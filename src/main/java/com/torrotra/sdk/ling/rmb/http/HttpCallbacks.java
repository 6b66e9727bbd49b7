package com.torrotra.sdk.ling.rmb.http;

/** Callbacks of HttpClient; they run on the main thread. */
public final class HttpCallbacks {
    public abstract static class BaseCallback {
        /** The response body (a String). */
        public abstract void onSuccess(Object result);

        public abstract void onError(String message);
    }

    public abstract static class BaseImageCallback extends BaseCallback {
        /** The decoded Bitmap. */
        @Override
        public abstract void onSuccess(Object result);
    }
}
