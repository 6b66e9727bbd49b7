/*
 * Static wrappers around Throttle.isWithinThrottleWindow with a default window of 200 ms. A true
 * result means the call came too soon.
 */
package com.vellevik.lib_base.utils;

public final class ThrottleHelper {
    /**
     * When bit 0 of i2 is set, the delay was left out and becomes 200.
     */
    public static /* synthetic */ boolean isThrottled$default(int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 200;
        }
        return isThrottled(i);
    }

    public static final boolean isThrottled(final int delay) {
        return Throttle.isWithinThrottleWindow(delay);
    }

    /** The default 200 ms window, for callers that pass no delay. */
    public static boolean isThrottled() {
        return isThrottled(200);
    }

    public static boolean isFastClick() {
        return isThrottled();
    }
}
