/*
 * Shows a local image file by path, optionally blurred by scaling it down and back up.
 */
package com.norvabex.sspsdk.component.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows an image given by path (file paths and file:// URLs; remote images
 * are not fetched here), optionally blurred.
 */
public class QYNiceImageView extends AppCompatImageView {
    public boolean blurEnabled;

    public QYNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    public void loadImage(String url) {
        if (url == null) return;
        String path = url.startsWith("file://") ? url.substring(7) : url;
        // Only absolute paths are decoded; anything else, such as an http URL, leaves the current
        // image unchanged.
        if (!path.startsWith("/")) return;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return;
        if (blurEnabled) {
            // Scaling to a sixteenth and back to full size smears the detail: 1080x720 passes
            // through 67x45, and max(1, ...) keeps tiny images at least one pixel wide.
            int w = Math.max(1, bitmap.getWidth() / 16), h = Math.max(1, bitmap.getHeight() / 16);
            bitmap = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true), bitmap.getWidth(), bitmap.getHeight(), true);
        }
        setImageBitmap(bitmap);
    }
}
