/*
 * Static log wrapper: info messages appear only when debug is true, while error messages are
 * logged every time.
 */
package cj.mobile.talnobex;

import android.util.Log;

public final class Logger {
    public static boolean debug = false;

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
