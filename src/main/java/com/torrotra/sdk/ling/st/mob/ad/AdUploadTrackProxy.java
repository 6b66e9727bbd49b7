package com.torrotra.sdk.ling.st.mob.ad;

/** Counts the trackers an ad has queued. */
public class AdUploadTrackProxy {
    public int queued;
}
