/*
 * Logs debug messages only while debug is true; errors always go to logcat.
 */
package com.norvabex.sspsdk.util;

import android.util.Log;

public final class Logger {
    public static boolean debug = false;

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
