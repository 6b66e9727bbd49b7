package cj.mobile.ad;

/** Events of an ad; every method is optional. */
public interface AdCallback {
    default void onAdEvent(AdData adData, String action) {
        DebugLog.log("ad event " + action);
    }

    default void onEvent(int type, int clickCount, int convertedCount, double income) {
    }
}
