/*
 * Builds a device record from the stored id, stamps it with the current time and an Adler32
 * checksum of its fields, and caches the first non-null result for the process. getInstance is the
 * entry point, createDeviceInfo reads the stored id under its own lock, and computeChecksum
 * derives the checksum.
 */
package cj.mobile.talnobex;

import android.content.Context;

import java.util.zip.Adler32;

public class DeviceIdHelper {
    public static DeviceInfo cachedInfo;
    public static final Object lock = new Object();

    /**
     * The five fields are concatenated with no separator, so ("ab","c") and ("a","bc") give the
     * same checksum. A null record or an empty string gives 0. The bytes use the platform default
     * charset.
     */
    public static long computeChecksum(DeviceInfo info) {
        if (info != null) {
            String deviceIdParam = String.format("%s%s%s%s%s", info.getId(), info.getModel(), info.getTimestamp(), info.getBrand(),
                    info.getName());
            if (!StringUtils.isEmpty(deviceIdParam)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(deviceIdParam.getBytes());
                return adler32.getValue();
            }
        }
        return 0L;
    }

    public static DeviceInfo createDeviceInfo(Context context) {
        if (context == null) {
            return null;
        } else {
            DeviceInfo info = new DeviceInfo();
            synchronized (lock) {
                String did = DeviceStore.getInstance(context).getId();
                if (StringUtils.isEmpty(did)) {
                    return null;
                } else {
                    // Only one trailing newline is removed, so an id ending in "\r\n" keeps its
                    // "\r".
                    if (did.endsWith("\n")) {
                        did = did.substring(0, did.length() - 1);
                    }

                    DeviceInfo newInfo = new DeviceInfo();
                    newInfo.setTimestamp(System.currentTimeMillis());
                    newInfo.setId(did);
                    newInfo.setChecksum(computeChecksum(newInfo));
                    return newInfo;
                }
            }
        }
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        // A null result is not cached, so a later call with a context tries again. A null context
        // before the cache is filled returns null.
        if (cachedInfo != null) {
            return cachedInfo;
        } else if (context != null) {
            cachedInfo = createDeviceInfo(context);
            return cachedInfo;
        } else {
            return null;
        }
    }
}
