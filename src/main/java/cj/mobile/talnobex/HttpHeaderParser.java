/*
 * Reads charset and cache data from response headers.
 */
package cj.mobile.talnobex;

import java.util.Map;

public final class HttpHeaderParser {
    public static final String DEFAULT_CHARSET = "ISO-8859-1";

    /** The charset of the Content-Type header, ISO-8859-1 when none is given. */
    public static String parseCharset(Map<String, String> headers) {
        // The lookup is by the exact key "Content-Type", so a differently cased header name is not
        // found.
        String contentType = headers != null ? headers.get("Content-Type") : null;
        if (contentType != null) {
            // For "text/html; charset=utf-8" the second part gives pair ["charset","utf-8"] and
            // "utf-8" is returned; a part with a second '=' splits into more than two and is
            // skipped.
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) return pair[1];
            }
        }
        return DEFAULT_CHARSET;
    }

    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        CacheEntry entry = new CacheEntry();
        entry.responseHeaders = response.headers;
        if (response.headers != null) entry.etag = response.headers.get("ETag");
        // Set from the local clock at parse time, not from any response header.
        entry.serverDate = System.currentTimeMillis();
        return entry;
    }
}
