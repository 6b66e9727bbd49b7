package com.torrotra.sdk.ling.rmb.util;

import com.torrotra.sdk.ling.rmb.entity.AdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Which loaded ads may still be shown: an ad is valid from its load until it is shown or
 * VALID_MS has passed. Ads kept for later (lost bids, unshown splash ads) are remembered per
 * slot key.
 */
public final class AdValidator {
    public static final long VALID_MS = 30 * 60 * 1000L;
    public static final Map<String, Long> loaded = new HashMap<>();
    public static final Map<String, String> local = new HashMap<>();

    public static synchronized void register(AdResponse.AdContent content, String slotKey) {
        long now = System.currentTimeMillis();
        loaded.put(String.valueOf(content.adId), now);
        if (content.adKey != null) loaded.put(content.adKey, now);
    }

    public static synchronized boolean isValid(Object adId) {
        Long at = loaded.get(String.valueOf(adId));
        return at != null && System.currentTimeMillis() - at < VALID_MS;
    }

    public static synchronized void markShown(Object adId) {
        loaded.remove(String.valueOf(adId));
    }

    public static synchronized void saveLocal(Object adId, String slotKey) {
        local.put(slotKey, String.valueOf(adId));
    }

    public static synchronized void cache(String adKey, String slotKey) {
        local.put(slotKey, adKey);
    }
}
