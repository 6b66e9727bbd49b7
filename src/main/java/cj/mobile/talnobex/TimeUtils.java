/*
 * Times intervals on the monotonic boot clock: now() in nanoseconds, elapsed() converted to
 * milliseconds.
 */
package cj.mobile.talnobex;

import android.os.SystemClock;

public final class TimeUtils {
    public static long now() {
        return SystemClock.elapsedRealtimeNanos();
    }

    /** Milliseconds since a now() value. */
    public static double elapsed(long start) {
        return (now() - start) / 1_000_000.0;
    }
}
