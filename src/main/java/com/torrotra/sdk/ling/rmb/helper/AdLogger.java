/*
 * Sends all SDK logging through one debug-level method gated by a global switch. The other methods
 * add a prefix to the message and use the RichMobSdk tag.
 */
package com.torrotra.sdk.ling.rmb.helper;

import android.util.Log;

/** The SDK's log ("RichMobSdk"); debug lines only when debug is on. */
public final class AdLogger {
    public static final String TAG = "RichMobSdk";
    /**
     * Mutable static flag; while it is false, nothing is logged.
     */
    public static boolean debug = false;

    public static void log(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void event(String msg) {
        // event("shown") logs "event: shown" under RichMobSdk.
        log(TAG, "event: " + msg);
    }

    public static void logEvent(String msg) {
        event(msg);
    }

    public static void logRaw(String msg) {
        log(TAG, msg);
    }

    public static void logData(String msg) {
        log(TAG, "data: " + msg);
    }

    public static void logResponse(String msg) {
        log(TAG, "response: " + msg);
    }
}
