package com.torrotra.sdk.ling.rmb.process;

/** What the SDK keeps of a shown ad: its id, slot and show time. */
public class AdState {
    public int adId;
    public int slot;
    public boolean shown;
    public long showTime;

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void onShow() {
        shown = true;
        showTime = System.currentTimeMillis();
    }
}
