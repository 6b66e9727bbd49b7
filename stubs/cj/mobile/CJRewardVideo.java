/* Stand-in for the CJ ad SDK's reward video: there is no ad service, so a load reports "no ad". */
package cj.mobile;

import android.app.Activity;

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
                if (listener != null) listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG);
            }
        });
    }

    /** Shows only a loaded ad; none ever loads here. */
    public void showAd(Activity activity) {
        if (!loaded && listener != null) {
            listener.onError(CJMobileAd.NO_AD_CODE, CJMobileAd.NO_AD_MSG);
        }
    }
}
