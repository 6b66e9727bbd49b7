/*
 * Keeps one process-wide wrapper around the SDK's private preferences file and reads and writes
 * single string and boolean values in it. getInstance builds the wrapper on its first call; later
 * calls return that same wrapper and ignore their context argument.
 */
package com.torrotra.sdk.ling.rmb.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's private preferences. */
public final class SharedPreferencesHelper {
    public static SharedPreferencesHelper instance;
    public final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        // The application context is taken, so the singleton does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("rich_mob_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) instance = new SharedPreferencesHelper(context);
        return instance;
    }

    public String getPreferencesString(String key) {
        // An unset key gives an empty string, not null.
        return prefs.getString(key, "");
    }

    public boolean getPreferencesBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void savePreferencesString(String key, String value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void savePreferencesBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
