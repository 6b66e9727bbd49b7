/*
 * Central logging: log calls print only when debug is set, while e and error always print.
 */
package cj.mobile.ad;

import android.util.Log;

public final class DebugLog {
    public static final String TAG = "cjsdkad";
    /**
     * Both isDebug and isEnabled return this flag.
     */
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void log(Object msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        if (debug) Log.d(TAG, "error", t);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Uses the caller's tag instead of TAG.
     */
    public static void error(String tag, Throwable t) {
        Log.e(tag, "error", t);
    }
}
