// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It is an
// ad service, not rebuilt here: it never becomes ready and loads no ad, reporting an error so the
// app's no-ad path runs.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public static final int ERROR_NO_SERVICE = 4000;
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {}

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return false;
    }

    public static void start(Callback callback) {
        if (callback != null) callback.fail(ERROR_NO_SERVICE, config == null ? "sdk not initialized" : "ad service unavailable");
    }

    public static boolean isSdkReady() { return false; }

    public static TTAdManager getAdManager() { return MANAGER; }
}
