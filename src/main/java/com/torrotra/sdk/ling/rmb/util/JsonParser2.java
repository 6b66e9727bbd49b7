package com.torrotra.sdk.ling.rmb.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrotra.sdk.ling.rmb.entity.AdResponse;

import java.util.List;

/** JSON of requests and responses. */
public final class JsonParser2 {
    public static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static List<String> parseStringList(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Reads a response; the ad it carries is registered with AdValidator (under its id and key)
     * so the ad can be checked before it is shown. key is the slot's local cache key.
     */
    public static AdResponse parseResponse(String json, String key) {
        AdResponse response = GSON.fromJson(json, AdResponse.class);
        if (response == null) return null;
        if (response.content == null) response.content = response.data;
        if (response.data == null) response.data = response.content;
        if (response.content != null) AdValidator.register(response.content, key);
        return response;
    }
}
