package com.torrotra.sdk.ling.st.entity;

/** The ad request of the LUMEN client. */
public class BidRequestEntity {
    /** The kind of ad slot. */
    public enum SpaceScene {
        splash,
        feeds,
        interstitial,
        reward,
        banner
    }
}
