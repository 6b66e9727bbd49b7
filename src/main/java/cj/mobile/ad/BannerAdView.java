/*
 * Banner container that tracks whether it is attached and drops pending main-thread work when it
 * is detached.
 */
package cj.mobile.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean attached;

    public BannerAdView(Context context) {
        super(context);
    }

    public void onAttached() {
        attached = true;
    }

    public void onDetached() {
        attached = false;
        // A null token removes every callback and message posted to this handler, so work posted
        // through it does not run after detach.
        handler.removeCallbacksAndMessages(null);
    }
}
