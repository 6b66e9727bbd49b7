/*
 * Decodes barcodes with ZXing from camera frames and from pictures. Frame bytes are first turned
 * upright by upright, then wrapped as a whole-frame or clamped-region PlanarYUVLuminanceSource,
 * while bitmaps become an RGBLuminanceSource of their ARGB pixels. Every path ends in
 * decodeSource, which reads the image as-is and then inverted, using the shared hints. scaleBitmap
 * and loadBitmap only prepare bitmaps for decoding.
 */
package com.norvovia.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.common.HybridBinarizer
import com.mylhyl.zxing.scanner.c_2

/** ZXing decoding of camera frames (NV21/YUV luminance) and pictures for the two scanners. */
object QrDecoder {
    private val hints = mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "UTF-8")

    private fun decodeSource(source: LuminanceSource): Result? {
        // A new reader is made on each call, so calls from the two scanners share no reader state.
        val reader = MultiFormatReader()
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: Exception) {
            try {
                // Inverted luminance reads light-on-dark codes; if both tries throw, null is
                // returned instead.
                reader.decode(BinaryBitmap(HybridBinarizer(source.invert())), hints)
            } catch (e2: Exception) {
                null
            }
        } finally {
            reader.reset()
        }
    }

    /** The luminance plane turned upright for [rotationDegrees] (0/90/180/270); returns data, width, height. */
    private fun upright(data: ByteArray, width: Int, height: Int, rotationDegrees: Int): Triple<ByteArray, Int, Int> {
        // -90 becomes 270 and 450 becomes 90; any result other than 0, 90 or 180 takes the 270
        // branch.
        val r = ((rotationDegrees % 360) + 360) % 360
        if (r == 0) return Triple(data, width, height)
        val out = ByteArray(width * height)
        for (y in 0 until height) for (x in 0 until width) {
            val v = data[y * width + x]
            when (r) {
                // For a 4×2 frame at 90°, pixel (0,0) lands at index 1 of a 2-wide output, which
                // is its top-right corner, so this is a clockwise turn.
                90 -> out[x * height + (height - 1 - y)] = v
                180 -> out[(height - 1 - y) * width + (width - 1 - x)] = v
                else -> out[(width - 1 - x) * height + y] = v
            }
        }
        return if (r == 180) Triple(out, width, height) else Triple(out, height, width)
    }

    fun decodeYuv(data: ByteArray, width: Int, height: Int, rotationDegrees: Int): Result? {
        val (d, w, h) = upright(data, width, height, rotationDegrees)
        return decodeSource(PlanarYUVLuminanceSource(d, w, h, 0, 0, w, h, false))
    }

    /** Decodes only the region (in upright image pixels) of the frame. */
    fun decodeYuvRegion(
        data: ByteArray, width: Int, height: Int, rotationDegrees: Int,
        left: Int, top: Int, regionWidth: Int, regionHeight: Int
    ): Result? {
        val (d, w, h) = upright(data, width, height, rotationDegrees)
        // For a 480×640 upright frame, left -10 and width 600 give l 0 and rw 480; the region
        // always stays at least 1×1 and inside the frame.
        val l = left.coerceIn(0, w - 1)
        val t = top.coerceIn(0, h - 1)
        val rw = regionWidth.coerceIn(1, w - l)
        val rh = regionHeight.coerceIn(1, h - t)
        return decodeSource(PlanarYUVLuminanceSource(d, w, h, l, t, rw, rh, false))
    }

    fun decodeBitmap(bitmap: Bitmap): Result? {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        return decodeSource(RGBLuminanceSource(w, h, pixels))
    }

    /** Decodes [bitmap] and tells [listener] the result (null if nothing was found). */
    fun decode(bitmap: Bitmap, listener: c_2) {
        val result = decodeBitmap(bitmap)
        listener.a(result, result?.let { ResultParser.parseResult(it) }, bitmap)
    }

    /** A new bitmap: [bitmap] resized to [percent] % of its size (100 = same size), never [bitmap] itself. */
    fun scaleBitmap(bitmap: Bitmap, percent: Int): Bitmap? {
        // Integer math: 1000 px at 33 % gives 330, and 1 px at 50 % gives 0, which is raised to 1.
        val w = (bitmap.width * percent / 100).coerceAtLeast(1)
        val h = (bitmap.height * percent / 100).coerceAtLeast(1)
        return try {
            // createScaledBitmap may hand back the same object when the size is unchanged, so that
            // case is copied; a null config falls back to ARGB_8888.
            Bitmap.createScaledBitmap(bitmap, w, h, true).let { if (it === bitmap) it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) else it }
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    fun loadBitmap(path: String?): Bitmap? = path?.let { p -> java.io.File(p).inputStream().use { BitmapFactory.decodeStream(it) } }
}
