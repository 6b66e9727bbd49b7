/*
 * Writes a throwable to the Android log at warning level under the DebugLog tag, whether or not
 * debug is on.
 */
package cj.mobile.ad;

import android.util.Log;

public final class CrashLogger {
    public static void record(Throwable t) {
        Log.w(DebugLog.TAG, "recorded", t);
    }
}
