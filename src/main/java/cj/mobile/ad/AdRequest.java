/*
 * Abstract network request holding the type, URL, listener, extras and a cancellation flag.
 * Subclasses supply parseResponse, deliverResponse and deliverError. getUrl lets overrideUrl
 * replace the constructor URL, while urlHash always reflects the original URL's host.
 */
package cj.mobile.ad;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

/**
 * Base for ad network requests; ordering compares priority only, and requests of equal priority
 * compare as equal.
 */
public abstract class AdRequest implements Comparable {

    /**
     * Guards the cancelled flag; cancel, isCancelled and onFinish all synchronize on it.
     */
    public final Object lock;
    public String overrideUrl;
    public RequestExtras extras;
    public boolean cancelled;
    public RequestListener listener;
    public boolean shouldCache;
    /**
     * Computed once in the constructor from url, so a later overrideUrl does not change it.
     */
    public final int urlHash;
    public final String url;
    public final int type;

    public RequestPriority getPriority() {
        return RequestPriority.NORMAL;
    }

    public int getPriorityLevel() {
        return Integer.MIN_VALUE;
    }

    public AdRequest(int type, String url, RequestListener listener) {
        int traceMode = RequestTrace.mode;
        this.lock = new Object();
        this.cancelled = false;
        this.shouldCache = false;
        this.type = type;
        this.url = url;
        this.listener = listener;
        this.setExtras(new RequestExtras());
        this.urlHash = hostHash(url);
    }

    /**
     * Returns 0 for a null or empty string or a URI without a host; otherwise it is the host's
     * String.hashCode, so URLs on the same host share a value.
     */
    public static int hostHash(String urlString) {
        int hash = 0;
        if (!TextUtils.isEmpty(urlString)) {
            Uri uri = Uri.parse(urlString);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    hash = host.hashCode();
                }
            }
        }

        return hash;
    }

    public final AdRequest setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public AdRequest setExtras(RequestExtras extras) {
        this.extras = extras;
        return this;
    }

    public String getUrl() {
        return this.overrideUrl != null ? this.overrideUrl : this.url;
    }

    public Map getHeaders() {
        return Collections.EMPTY_MAP;
    }

    public abstract ParsedResult parseResponse(RawResponse response);

    public abstract void deliverError(BaseException error);

    public void cancel() {
        synchronized (this.lock) {
            this.cancelled = true;
        }
    }

    public boolean isCancelled() {
        synchronized (this.lock) {
            return this.cancelled;
        }
    }

    public abstract void deliverResponse(Object result);

    public void onFinish() {
        synchronized (this.lock) {
            // only acquires the lock
        }
    }

    @Override
    public int compareTo(Object o) {
        AdRequest other = (AdRequest) o;
        RequestPriority left = this.getPriority();
        RequestPriority right = other.getPriority();
        if (left == right) {
            return 0;
        }
        // A higher ordinal sorts first. Example: this at ordinal 1 and other at ordinal 2 gives 1,
        // so other precedes this in ascending order.
        return right.ordinal() - left.ordinal();
    }

    @Override
    public String toString() {
        // The host hash rendered in hex, for example a urlHash of 255 prints as "0xff".
        String trafficStatsTag = "0x" + Integer.toHexString(this.urlHash);
        this.isCancelled();
        return "[ ] " + this.getUrl() + " " + trafficStatsTag + " " + this.getPriority() + " " + null;
    }
}
