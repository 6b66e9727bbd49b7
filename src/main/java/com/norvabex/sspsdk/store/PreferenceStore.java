/*
 * Reads and writes strings in one private SharedPreferences file for the SDK.
 */
package com.norvabex.sspsdk.store;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's private preferences. */
public final class PreferenceStore {
    public final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        // The application context keeps the store from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("qy_ssp_store", Context.MODE_PRIVATE);
    }

    public static PreferenceStore get(Context context) {
        return new PreferenceStore(context);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background; the in-memory value is visible at once.
        prefs.edit().putString(key, value).apply();
    }
}
