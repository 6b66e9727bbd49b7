/*
 * Builds a report parameter map from a timestamp, the OS name and the OS release, then the
 * caller's extras.
 */
package cj.mobile.ad;

import android.os.Build;

import java.util.HashMap;

public final class ReportParamsUtil {
    /** The common report parameters, plus the given ones. */
    public static HashMap buildParams(HashMap extra) {
        HashMap map = new HashMap();
        map.put("ts", System.currentTimeMillis());
        map.put("os", "android");
        map.put("os_version", Build.VERSION.RELEASE);
        // Extras are added last, so a key such as "os" in extra replaces "android"; a null extra
        // leaves only the three common keys.
        if (extra != null) map.putAll(extra);
        return map;
    }
}
