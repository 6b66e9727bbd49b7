/*
 * Null-safe readers of a bid response: hasAd needs a non-null, non-empty ads list, getFirstAd
 * gives its first entry or null, and getSlotData gives the slot data or null.
 */
package com.torrotra.sdk.ling.st.mob.ad;

import com.torrotra.sdk.ling.st.entity.BidResponseEntity;

public final class AdDataUtil {
    public static boolean hasAd(BidResponseEntity response) {
        return response != null && response.ads != null && !response.ads.isEmpty();
    }

    public static BidResponseEntity.AdsBean getFirstAd(BidResponseEntity response) {
        return hasAd(response) ? response.ads.get(0) : null;
    }

    public static BidResponseEntity.SlotDataBean getSlotData(BidResponseEntity response) {
        return response != null ? response.slotData : null;
    }
}
