/*
 * Carries either a result with its cache entry or an error, built only through success and error;
 * the listener interfaces deliver each side separately.
 */
package cj.mobile.talnobex;

/** The result of a request: a value or an error. */
public class Response<T> {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }

    public final T result;
    public final CacheEntry cacheEntry;
    public final Exception error;

    private Response(T result, CacheEntry cacheEntry, Exception error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, CacheEntry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(Exception error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        // Success is judged only by error being null, so success(null, entry) still counts as
        // success.
        return error == null;
    }
}
