package cj.mobile.talnobex;

import java.util.Map;

/** Cache data of a response, read from its headers. */
public class CacheEntry {
    public String etag;
    public long serverDate;
    public Map<String, String> responseHeaders;
}
