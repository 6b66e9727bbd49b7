/*
 * Collects the log fields of one request in a mutable map and turns them into JSON, optionally
 * with a result flag added.
 */
package com.torrotra.sdk.ling.st.mob.ad;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The log fields of one ad request (slot, request id, size ...). */
public class LogDataProxy {
    public final Context context;
    public final Map<String, Object> logParams = new HashMap<>();

    public LogDataProxy(Context context) {
        this.context = context;
    }

    public JSONObject toLogJson() {
        // Each call builds a new JSONObject from the map, so later edits to logParams do not
        // change JSON built earlier.
        return new JSONObject(logParams);
    }

    public JSONObject toResultLogJson() {
        JSONObject json = toLogJson();
        try {
            // Sets result to 1 in this copy, replacing any result key taken from logParams.
            json.put("result", 1);
        } catch (Exception ignored) {
        }
        return json;
    }
}
