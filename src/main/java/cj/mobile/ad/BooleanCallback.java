/*
 * Reports a boolean result together with an int error code.
 */
package cj.mobile.ad;

public interface BooleanCallback {
    void onResult(boolean value, int errorCode);
}
