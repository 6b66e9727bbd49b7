package cj.mobile.ad;

/** A reward video ad: its broadcast identifier and event listener. */
public class RewardVideoAd {
    public String broadcastIdentifier;
    public Object eventData;
    public EventListener eventListener;

    public EventListener getEventListener() {
        return eventListener;
    }
}
