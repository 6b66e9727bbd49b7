/*
 * Request whose result is the response body decoded as a String. parseNetworkResponse builds the
 * text and its cache entry, and deliverResponse then passes the text to the listener.
 */
package cj.mobile.talnobex;

import com.talnobex.insightvision.openadsdk.net.http.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class StringRequest extends BaseRequest<String> {
    public final Object lock;
    public Response.Listener<String> listener;
    public Map<String, String> headers;


    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.lock = new Object();
        this.headers = new HashMap();
        this.listener = listener;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;

        try {
            // The charset comes from the response headers. If the platform does not support it,
            // the bytes are decoded with the default charset instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(String response) {
        Response.Listener<String> listener = null;

        // The listener is read under the lock and called after the lock is released, so a slow
        // callback does not hold it.
        synchronized (this.lock) {
            if (this.listener != null) {
                listener = this.listener;
            }
        }

        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the live map, so entries a caller puts into it change what later calls to
        // getHeaders return.
        return this.headers;
    }


}
