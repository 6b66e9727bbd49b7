package cj.mobile.talnobex;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.OutputStream;

/**
 * An {@link ImageEncoder} that encodes bitmaps using {@link
 * Bitmap#compress(android.graphics.Bitmap.CompressFormat, int, OutputStream)}.
 */
public class BitmapEncoder implements ImageEncoder<Bitmap> {
  private static final String TAG = "BitmapEncoder";

  public Bitmap.CompressFormat compressFormat;
  public int quality;

  /**
   * With no fixed format, getFormat picks one per bitmap. Quality 90 only matters for lossy
   * formats; PNG ignores it.
   */
  public BitmapEncoder() {
    this(null /*format*/, 90);
  }

  /**
   * @param format The format to use with {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat,
   *               int, java.io.OutputStream)}.
   * @param quality The quality to pass to {@link Bitmap#compress(android.graphics.Bitmap.CompressFormat,
   *                int, java.io.OutputStream)}. Should be 0-100;
   */
  public BitmapEncoder(Bitmap.CompressFormat format, int quality) {
    this.compressFormat = format;
    this.quality = quality;
  }

  /**
   * The bitmap is written to os as-is; the stream is neither flushed nor closed here.
   */
  @Override
  public boolean encode(Resource<Bitmap> resource, OutputStream os) {
    Bitmap bitmap = resource.get();
    long start = TimeUtils.now();
    Bitmap.CompressFormat format = getFormat(bitmap);
    bitmap.compress(format, quality, os);
    // Size and timing are only computed for the log when VERBOSE logging is enabled for this tag,
    // so normal encodes skip that work.
    if (Log.isLoggable(TAG, Log.VERBOSE)) {
      Log.v(TAG, "Compressed with type: " + format + " of size " + BitmapUtils.getSize(bitmap)
          + " in " + TimeUtils.elapsed(start));
    }
    return true;
  }

  @Override
  public String getId() {
    return "BitmapEncoder.com.youku.insightvision.sdk.openadsdk.image.glide.load.resource.bitmap";
  }

  /**
   * Returns the given {@link android.graphics.Bitmap}'s {@link Bitmap.CompressFormat} if one has
   * been explicitly set, or the format most likely to preserve transparency if the given
   * {@link android.graphics.Bitmap} has transparency, or
   * {@value android.graphics.Bitmap.CompressFormat#JPEG} if the given
   * {@link android.graphics.Bitmap} does not have transparency.
   *
   * @param bitmap The {@link android.graphics.Bitmap} to get a compress format for.
   */
  private Bitmap.CompressFormat getFormat(Bitmap bitmap) {
    if (compressFormat != null) {
      return compressFormat;
    } else if (bitmap.hasAlpha()) {
      return Bitmap.CompressFormat.PNG;
    } else {
      return Bitmap.CompressFormat.JPEG;
    }
  }
}
