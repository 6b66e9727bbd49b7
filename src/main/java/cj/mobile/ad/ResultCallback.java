/*
 * Receives a nullable Boolean result together with an int code.
 */
package cj.mobile.ad;

public interface ResultCallback {
    void onResult(@org.jetbrains.annotations.Nullable Boolean result, int code);
}
