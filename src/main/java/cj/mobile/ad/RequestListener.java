/*
 * Callback for a request: one result on success, or one BaseException.
 */
package cj.mobile.ad;

public interface RequestListener {
    void onResponse(Object result);

    void onError(BaseException error);
}
