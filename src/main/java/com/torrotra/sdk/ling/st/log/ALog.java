/*
 * Sends debug messages to logcat only while the static debug flag is true.
 */
package com.torrotra.sdk.ling.st.log;

import android.util.Log;

public final class ALog {
    public static boolean debug = false;

    public static void print(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}
