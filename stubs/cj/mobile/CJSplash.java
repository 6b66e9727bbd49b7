/*
 * Stand-in for the CJ ad SDK's splash ad. There is no ad service: a load always "fills" with a plain
 * placeholder ad (a solid panel with the word 广告), shown in the app's container; it closes itself
 * after a splash ad's usual 3 seconds, or on a tap, as the SDK reports it.
 */
package cj.mobile;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cj.mobile.listener.CJSplashListener;

public class CJSplash {
    static final long SHOW_MILLIS = 3000;

    private CJSplashListener listener;
    private boolean destroyed;
    private boolean closed;

    public void loadAd(Activity activity, String spaceId, int width, int height, CJSplashListener listener) {
        this.listener = listener;
        CJMobileAd.runOnMain(new Runnable() {
            @Override
            public void run() {
                CJSplashListener l = CJSplash.this.listener;
                if (destroyed || l == null) return;
                if (spaceId == null || spaceId.isEmpty()) l.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG);
                else l.onLoad();
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container) {
        if (destroyed || listener == null) return;
        TextView ad = CJMobileAd.placeholderAd(activity);
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onClick();
            close();
        });
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShow();
        CJMobileAd.runOnMainDelayed(this::close, SHOW_MILLIS);
    }

    private void close() {
        if (closed || destroyed) return;
        closed = true;
        if (listener != null) listener.onClose();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
