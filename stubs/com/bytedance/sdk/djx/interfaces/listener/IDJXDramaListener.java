// Stand-in for the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry serves. It is a
// content service, not rebuilt here: a plain stand-in that lets the app's code run.
package com.bytedance.sdk.djx.interfaces.listener;

import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

/** Events of the drama pages; every method does nothing unless overridden. */
public abstract class IDJXDramaListener {
    public View createCustomView(ViewGroup container, Map<String, Object> map) { return null; }

    public void onDJXClose() {}

    public void onDJXPageChange(int position, Map<String, Object> map) {}

    public void onDJXRequestFail(int code, String msg, Map<String, Object> map) {}

    public void onDJXRequestStart(Map<String, Object> map) {}

    public void onDJXRequestSuccess(List<Map<String, Object>> list) {}

    public void onDJXSeekTo(int position, long time) {}

    public void onDJXVideoCompletion(Map<String, Object> map) {}

    public void onDJXVideoContinue(Map<String, Object> map) {}

    public void onDJXVideoOver(Map<String, Object> map) {}

    public void onDJXVideoPause(Map<String, Object> map) {}

    public void onDJXVideoPlay(Map<String, Object> map) {}

    public void onDramaGalleryClick(Map<String, Object> map) {}

    public void onDramaGalleryShow(Map<String, Object> map) {}

    public void onDramaSwitch(Map<String, Object> map) {}

    public void onDurationChange(long duration) {}

    public void onRewardDialogShow(Map<String, Object> map) {}

    public void onUnlockDialogAction(String action, Map<String, Object> map) {}
}
