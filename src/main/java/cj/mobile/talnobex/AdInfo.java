package cj.mobile.talnobex;

/** The ad data a feed view shows. */
public class AdInfo {
    public String slotId;
    public String title;
    public String videoUrl;

    public String getSlotId() {
        return slotId;
    }
}
