/*
 * Decides whether an event comes too soon after the last accepted one. It uses one static
 * timestamp that every caller shares, so events from unrelated places throttle each other.
 */
package com.vellevik.lib_base.utils;

import android.os.SystemClock;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class Throttle  {
    public static final int LIMIT = 8;
    @NotNull
    public static final Throttle INSTANCE = new Throttle();
    public static long lastClickTime;

    private Throttle() {
    }

    @JvmStatic
    public static final boolean isWithinThrottleWindow(int limit) {
        long milliSecond = SystemClock.elapsedRealtime();
        // Example: last is 1000, now is 1150, limit is 200. Since 150 < 200 the call returns true
        // and the timestamp stays at 1000, so the window counts from the last accepted event.
        if (milliSecond - lastClickTime < ((long) limit)) {
            return true;
        }
        lastClickTime = milliSecond;
        return false;
    }

    public static /* synthetic */ boolean isWithinThrottleWindow$default(int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = 200;
        }
        return isWithinThrottleWindow(i);
    }
}
