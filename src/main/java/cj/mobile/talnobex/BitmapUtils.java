/*
 * Gives a bitmap's allocated byte size, which can exceed its pixel data once it is reused.
 */
package cj.mobile.talnobex;

import android.graphics.Bitmap;

public final class BitmapUtils {
    public static int getSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
