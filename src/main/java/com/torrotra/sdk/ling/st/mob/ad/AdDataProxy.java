package com.torrotra.sdk.ling.st.mob.ad;

import android.content.Context;

import com.torrotra.sdk.ling.st.entity.BidResponseEntity;

/** A loaded LUMEN response and what is read from it. */
public class AdDataProxy {
    public final Context context;
    public final BidResponseEntity bidResponse;

    public AdDataProxy(Context context, BidResponseEntity bidResponse) {
        this.context = context;
        this.bidResponse = bidResponse;
    }

    public String getRequestId() {
        return bidResponse.requestId;
    }

    public double getEcpm() {
        BidResponseEntity.AdsBean ad = AdDataUtil.getFirstAd(bidResponse);
        return ad != null ? ad.bidPrice : 0;
    }

    public String getSposId() {
        return bidResponse.slotData != null ? bidResponse.slotData.slotId : null;
    }

    /** How long a tracker may be retried (ms), from the slot data; 60 s when not given. */
    public long getTrackRetryTimeout() {
        long t = bidResponse.slotData != null ? bidResponse.slotData.trackMaxRetryTimeout : 0;
        return t > 0 ? t : 60_000L;
    }
}
