/*
 * Small helpers: lenient long parsing with a fallback and a same-calendar-day check.
 */
package com.norvabex.sspsdk.util;

import java.util.Calendar;

public final class CommonUtils {
    public static long parseLong(String text, long fallback) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while null or "4.2" gives
            // fallback.
            return text != null ? Long.parseLong(text.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Whether two times (ms) fall on the same calendar day here. */
    public static boolean isSameDay(long a, long b) {
        // Uses the default time zone, so the day boundary is local midnight.
        Calendar ca = Calendar.getInstance(), cb = Calendar.getInstance();
        ca.setTimeInMillis(a);
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
