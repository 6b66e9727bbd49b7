/*
 * Stand-in for the CJ ad SDK's reward video. There is no ad service: a load "fills" with a plain
 * placeholder ad (a dialog with the word 广告) that "plays" for 3 seconds, then reports the video's
 * end, the reward and the close, as the SDK does.
 */
package cj.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import java.util.UUID;

import cj.mobile.listener.CJRewardListener;

public class CJRewardVideo {
    private CJRewardListener listener;
    private String userId;
    private String extend;
    private boolean preLoad = true;
    private Activity mainActivity;
    private boolean loaded;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setListener(CJRewardListener listener) {
        this.listener = listener;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setIsPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public void setMainActivity(Activity activity) {
        this.mainActivity = activity;
    }

    /** eCPM of the loaded ad; 0 while none is loaded. */
    public int getEcpm() {
        return 0;
    }

    public boolean isValid() {
        return loaded;
    }

    public void loadAd(String adId) {
        loaded = false;
        CJMobileAd.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (adId == null || adId.isEmpty()) {
                    listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG);
                    return;
                }
                loaded = true;
                listener.onLoad();
            }
        });
    }

    /** Shows a loaded ad once; without one it reports the error. */
    public void showAd(Activity activity) {
        if (listener == null) return;
        if (!loaded || activity == null) {
            listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG);
            return;
        }
        loaded = false;
        TextView ad = CJMobileAd.placeholderAd(activity);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setCancelable(false);
        dialog.show();
        listener.onShow();
        listener.onVideoStart();
        CJMobileAd.runOnMainDelayed(() -> {
            listener.onVideoEnd();
            listener.onReward(UUID.randomUUID().toString());
            dialog.dismiss();
            listener.onClose();
        }, CJSplash.SHOW_MILLIS);
    }
}
