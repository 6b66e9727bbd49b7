// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run; start reports
// failure and the service answers "not ready".
package com.bytedance.sdk.djx;

import android.content.Context;
import com.bytedance.sdk.djx.model.DJXError;

public final class DJXSdk {
    private static DJXSdkConfig config;
    private static String settingFile;
    private static final IDJXService SERVICE = new NotReadyService();
    private static final IDJXWidgetFactory FACTORY = new NotReadyFactory();

    private DJXSdk() {}

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message, DJXError error);
    }

    public static void init(Context context, String settingFileName, DJXSdkConfig sdkConfig) {
        settingFile = settingFileName;
        config = sdkConfig;
    }

    public static void start(StartListener listener) {
        if (listener == null) return;
        String msg = config == null ? "sdk not initialized" : "short-drama service unavailable";
        listener.onStartComplete(false, msg, new DJXError(DJXError.CODE_NOT_READY, msg));
    }

    public static boolean isStartSuccess() { return false; }

    public static IDJXService service() { return SERVICE; }

    public static IDJXWidgetFactory factory() { return FACTORY; }

    private static final class NotReadyService implements IDJXService {
        @Override
        public void getEpisodesStatus(long dramaId, int freeSet, IDJXCallback<java.util.List<com.bytedance.sdk.djx.model.DJXEpisodeStatus>> callback) {
            if (callback != null) callback.onError(new DJXError(DJXError.CODE_NOT_READY, "short-drama service unavailable"));
        }

        @Override
        public void login(String signedParams, IDJXCallback<Boolean> callback) {
            if (callback != null) callback.onError(new DJXError(DJXError.CODE_NOT_READY, "short-drama service unavailable"));
        }

        @Override
        public void logout() {}

        @Override
        public boolean isLogin() { return false; }
    }

    private static final class NotReadyFactory implements IDJXWidgetFactory {
        @Override
        public IDJXWidget createDramaHome(com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener listener, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener unlockListener) { return null; }

        @Override
        public IDJXWidget createDraw(com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener listener, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener unlockListener) { return null; }

        @Override
        public IDJXWidget createDramaDetail(long dramaId, int fromType, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener listener, com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener unlockListener) { return null; }
    }
}
