/*
 * Callback that receives the current playback position in milliseconds.
 */
package cj.mobile.talnobex;

public interface ProgressListener {
    void onProgress(int positionMs);
}
