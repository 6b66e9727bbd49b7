/*
 * Receives either the loaded Bitmap or the exception that ended the load.
 */
package cj.mobile.ad;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onLoadFailed(Exception exception);
}
