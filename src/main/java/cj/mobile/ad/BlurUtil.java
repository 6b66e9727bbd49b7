/*
 * Blurs a bitmap cheaply by averaging pixels over a square window on a quarter-size copy, and
 * returns that small copy.
 */
package cj.mobile.ad;

import android.content.Context;
import android.graphics.Bitmap;

public final class BlurUtil {
    /** A box blur of the given radius on a scaled-down copy. */
    public static Bitmap blur(Context context, Bitmap source, float radius) {
        // Each side is divided by 4 and kept at least 1. For example, 400x200 becomes 100x50 and a
        // 3x3 source becomes 1x1. The result is never scaled back up.
        int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled to match the smaller image and kept at least 1. For example, radius
        // 20 gives r = 5, an 11x11 window of 121 samples, and any radius under 8 gives a 3x3
        // window.
        int r = Math.max(1, (int) (radius / 4));
        int[] px = new int[w * h], out = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        // Coordinates are clamped to the image, so edge pixels are counted again
                        // in place of samples outside it, and n is always (2r+1)².
                        int xx = Math.min(w - 1, Math.max(0, x + dx)), yy = Math.min(h - 1, Math.max(0, y + dy));
                        int c = px[yy * w + xx];
                        a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                    }
                }
                // Alpha and each colour channel are averaged on their own, with integer division.
                out[y * w + x] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        return small;
    }
}
