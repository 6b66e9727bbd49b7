/*
 * Mutable HTTP request description; it starts as GET with empty header and parameter maps.
 */
package cj.mobile.talnobex;

import java.util.HashMap;
import java.util.Map;

/** A prepared HTTP request: method, URL, headers, and a JSON body or query parameters. */
public class HttpRequest {
    public String method = "GET";
    public String url;
    public boolean doOutput;
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> params = new HashMap<>();
    public String body;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDoOutput(boolean doOutput) {
        this.doOutput = doOutput;
    }

    public void setHeaders(Map<String, String> headers) {
        // Replaces the map rather than merging, so headers already set are dropped and a null
        // argument leaves no map.
        this.headers = headers;
    }

    public void setParams(Map<String, String> params) {
        // Replaces the map rather than merging, as with setHeaders.
        this.params = params;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
