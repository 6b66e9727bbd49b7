/* Stand-in for the CJ ad SDK's splash ad: there is no ad service, so a load reports "no ad". */
package cj.mobile;

import android.app.Activity;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;

public class CJSplash {
    private CJSplashListener listener;
    private boolean destroyed;

    public void loadAd(Activity activity, String spaceId, int width, int height, CJSplashListener listener) {
        this.listener = listener;
        CJMobileAd.runOnMain(new Runnable() {
            @Override
            public void run() {
                CJSplashListener l = CJSplash.this.listener;
                if (!destroyed && l != null) l.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG);
            }
        });
    }

    /** Nothing was loaded, so there is nothing to put into the container. */
    public void showAd(Activity activity, ViewGroup container) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
