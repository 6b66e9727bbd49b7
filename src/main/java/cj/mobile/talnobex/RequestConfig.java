package cj.mobile.talnobex;

/** What a request is built for: the slot and app it asks on behalf of. */
public class RequestConfig {
    public String appId;
    public String slotId;
}
