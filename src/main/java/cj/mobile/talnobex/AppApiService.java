package cj.mobile.talnobex;

import org.json.JSONObject;

import java.util.Map;

/** JSON text of request parameters. */
public final class AppApiService {
    public static String toJson(Map<String, Object> params) {
        return new JSONObject(params).toString();
    }
}
