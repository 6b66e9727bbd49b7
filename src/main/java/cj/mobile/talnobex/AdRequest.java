package cj.mobile.talnobex;

/** A request for ads of one slot. */
public class AdRequest {
    public String slotId;
    public int adCount = 1;

    public AdRequest(String slotId) {
        this.slotId = slotId;
    }
}
