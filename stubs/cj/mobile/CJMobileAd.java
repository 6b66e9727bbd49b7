/*
 * Stand-in for the CJ ad SDK's entry class (public API used by com.norvovia.ads.AdInitializerImpl).
 * No ad service is reachable here: init completes locally, and ad loads fill with plain placeholder
 * ads (see CJSplash, CJRewardVideo).
 */
package cj.mobile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.listener.CJInitListener;

public final class CJMobileAd {

    static final String NO_AD_CODE = "-1";
    static final String NO_AD_MSG = "no ad";

    private static boolean privacyAgreed;
    private static boolean canUseAppList = true;
    private static String appUserId;
    private static boolean initialized;

    private CJMobileAd() {
    }

    public static void privacyCompliance(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    public static void isCanUseAppList(boolean can) {
        canUseAppList = can;
    }

    public static void setAppUserId(String userId) {
        appUserId = userId;
    }

    public static String getAppUserId() {
        return appUserId;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Finishes on the main thread; fails only when the app id is empty. */
    public static void init(Context context, final String appId, final CJInitListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty()) {
                    initialized = false;
                    if (listener != null) listener.initFailed("appId is empty");
                    return;
                }
                initialized = true;
                if (listener != null) listener.initSuccess();
            }
        });
    }

    static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The plain placeholder every ad shows: a blue panel with the word 广告. */
    static TextView placeholderAd(Context context) {
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextSize(28);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x2E, 0x5B, 0xBA));
        ad.setGravity(Gravity.CENTER);
        return ad;
    }

    static void runOnMainDelayed(Runnable r, long millis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, millis);
    }
}
