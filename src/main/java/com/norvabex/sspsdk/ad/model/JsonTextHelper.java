/*
 * Turns a JSON array into a list of strings and joins such lists into one text.
 */
package com.norvabex.sspsdk.ad.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class JsonTextHelper {
    public static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        }
        return list;
    }

    /** The items joined by separator; fallback when there are none. */
    public static String join(List<String> items, String separator, String fallback) {
        // Null and empty lists both give fallback; [a, b] with separator ", " gives "a, b".
        if (items == null || items.isEmpty()) return fallback;
        return String.join(separator, items);
    }
}
