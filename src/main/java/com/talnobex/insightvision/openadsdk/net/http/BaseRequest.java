/*
 * Base of the HTTP requests. Subclasses turn the raw network response into a typed Response and
 * hand the parsed value on; errors go to the optional listener.
 */
package com.talnobex.insightvision.openadsdk.net.http;

import cj.mobile.talnobex.NetworkResponse;
import cj.mobile.talnobex.Response;

import java.util.Collections;
import java.util.Map;

/** A request: method, URL, and how its response is parsed and delivered. */
public abstract class BaseRequest<T> {
    /**
     * Method codes stored in method: 0 for GET, 1 for POST.
     */
    public static final int GET = 0, POST = 1;
    public final int method;
    public final String url;
    public final Response.ErrorListener errorListener;

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    public void deliverError(Exception error) {
        // With no listener, errors are dropped.
        if (errorListener != null) errorListener.onErrorResponse(error);
    }

    /**
     * Sends no extra headers unless a subclass overrides this.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }
}
