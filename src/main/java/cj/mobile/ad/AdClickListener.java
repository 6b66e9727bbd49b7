/*
 * Handles a click on a native ad by loading the ad into the container when the holder has data
 * priced above its threshold and the gate is open, and otherwise falls back.
 */
package cj.mobile.ad;

import android.view.View;
import android.view.ViewGroup;

public class AdClickListener implements View.OnClickListener {
    public final NativeAdHolder renderer;
    public final ViewGroup container;

    public AdClickListener(NativeAdHolder r, ViewGroup c) {
        this.renderer = r;
        this.container = c;
    }

    @Override
    public void onClick(View v) {
        NativeAdHolder r = renderer;
        ViewGroup c = container;
        try {
            // The gate is marked before loading so that a later click sees it as used; any throw
            // is logged and recorded rather than leaving the click handler.
            if (r.data != null && r.data.price > r.threshold && AdGate.isOpen()) {
                AdGate.markShown();
                AdLoader.load(c, r.data, new AdRenderCallback(r), "CJNativeAdRender");
            } else {
                r.fallback();
            }
        } catch (Throwable t) {
            DebugLog.log(t);
            CrashLogger.record(t);
        }
    }
}
