/*
 * Builds the device part of LUMEN requests from the OS version, brand and model, plus the package
 * name when a context is given. It also keeps a shared map of SDK settings, which AdRequest reads
 * for the app id.
 */
package com.torrotra.sdk.ling.st.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Device fields of the LUMEN requests and logs; sdkConfig holds the app's SDK settings (appid). */
public final class DeviceUtils {
    public static final Map<String, Object> sdkConfig = new HashMap<>();

    public static JSONObject getDeviceInfo(Context context, int type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("os", "android");
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        if (context != null) json.put("package_name", context.getPackageName());
        json.put("type", type);
        return json;
    }

    public static void putValue(JSONObject json, String key, String value) throws JSONException {
        // Null and empty values are skipped, so the key is left out rather than set to an empty
        // string.
        if (!TextUtils.isEmpty(value)) json.put(key, value);
    }
}
