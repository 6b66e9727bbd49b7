package com.torrotra.sdk.ling.st.net;

import android.os.Handler;
import android.os.Looper;

/**
 * The LUMEN client's HTTP. This build has no connection to the ad server: every request answers
 * onError on the main thread.
 */
public final class HttpUtil {
    public interface SuccessCallback {
        void onSuccess(String result);
    }

    public interface ErrorCallback {
        void onError(int code, String message);
    }

    public static class PostRequestBuilder {
        public final String url;
        public String json = "{}";
        public int timeout = 5000;
        public SuccessCallback onSuccess;
        public ErrorCallback onError;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public void build() {
            if (onError != null) new Handler(Looper.getMainLooper()).post(() -> onError.onError(-1, "network unavailable"));
        }
    }

    /** A GET of a tracker URL; false: not sent. */
    public static boolean get(String url) {
        return false;
    }
}
