package cj.mobile.ad;

import android.view.View;
import android.view.ViewGroup;

/** Loads the ad an ad view hands over. There is no ad server here: every load answers "no ad". */
public final class AdLoader {
    public static final int NO_AD = 204;

    public static void start(View view, AdData adData, AdActionCallback callback, String tag) {
        DebugLog.log(tag + ": no ad");
        callback.onLoadFailed(NO_AD, "no ad");
    }

    public static void load(ViewGroup container, AdData adData, AdRenderCallback callback, String tag) {
        DebugLog.log(tag + ": no ad");
        callback.onLoadFailed(NO_AD, "no ad");
    }
}
