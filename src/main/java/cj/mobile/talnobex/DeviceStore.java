/*
 * Process-wide store that creates a random device id on first request and keeps it in private
 * shared preferences. getInstance builds one instance on first use and returns it afterwards.
 */
package cj.mobile.talnobex;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Keeps one random id per install in private preferences. */
public class DeviceStore {
    public static DeviceStore instance;
    public final SharedPreferences prefs;

    public DeviceStore(Context context) {
        // The application context is used so that the store does not hold the Activity that first
        // asks for it.
        prefs = context.getApplicationContext().getSharedPreferences("insight_device", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceStore getInstance(Context context) {
        // The context of later calls is ignored once the instance exists.
        if (instance == null) instance = new DeviceStore(context);
        return instance;
    }

    public synchronized String getId() {
        String id = prefs.getString("did", null);
        if (id == null) {
            // A UUID without its dashes, 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes asynchronously, but the in-memory prefs hold the id at once, so the
            // next getId returns the same value.
            prefs.edit().putString("did", id).apply();
        }
        return id;
    }
}
