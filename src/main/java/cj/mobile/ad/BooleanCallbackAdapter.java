/*
 * Adapts a result callback taking a nullable Boolean to a BooleanCallback, passing the error code
 * through.
 */
package cj.mobile.ad;

public final class BooleanCallbackAdapter implements ResultCallback {
    public final BooleanCallback callback;

    public BooleanCallbackAdapter(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(@org.jetbrains.annotations.Nullable Boolean value, int errorCode) {
        if (callback != null) {
            // A null value is sent on as false; nothing is sent when no callback was given.
            callback.onResult(value != null ? value : false, errorCode);
        }
    }
}
