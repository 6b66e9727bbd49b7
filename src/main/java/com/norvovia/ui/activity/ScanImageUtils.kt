package com.norvovia.ui.activity

import android.graphics.Point
import androidx.camera.core.ImageProxy

/** Frame conversion for the QR analyzer. */
object ImageUtils {
    /** Copies a YUV_420_888 frame into [out] as NV21 (Y plane, then interleaved V/U). */
    fun toNv21(image: ImageProxy, out: ByteArray) {
        val w = image.width
        val h = image.height
        val (yPlane, uPlane, vPlane) = image.planes
        var pos = 0
        val yBuf = yPlane.buffer.duplicate()
        for (row in 0 until h) {
            yBuf.position(row * yPlane.rowStride)
            yBuf.get(out, pos, w)
            pos += w
        }
        val uBuf = uPlane.buffer.duplicate()
        val vBuf = vPlane.buffer.duplicate()
        for (row in 0 until h / 2) for (col in 0 until w / 2) {
            if (pos + 1 >= out.size) return
            out[pos++] = vBuf.get(row * vPlane.rowStride + col * vPlane.pixelStride)
            out[pos++] = uBuf.get(row * uPlane.rowStride + col * uPlane.pixelStride)
        }
    }
}

/** Coordinate mapping for scan markers. */
object ScanUtils {
    /**
     * Maps a point of a [srcWidth]×[srcHeight] frame onto a [dstWidth]×[dstHeight] view that shows
     * the frame centre-cropped; a landscape frame on a portrait view is turned a quarter clockwise.
     */
    fun transformPoint(x: Int, y: Int, srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): Point {
        var px = x.toFloat()
        var py = y.toFloat()
        var sw = srcWidth.toFloat()
        var sh = srcHeight.toFloat()
        if ((srcWidth > srcHeight) != (dstWidth > dstHeight)) {
            val t = px
            px = sh - py
            py = t
            sw = srcHeight.toFloat()
            sh = srcWidth.toFloat()
        }
        val scale = maxOf(dstWidth / sw, dstHeight / sh)
        val offX = (sw * scale - dstWidth) / 2
        val offY = (sh * scale - dstHeight) / 2
        return Point((px * scale - offX).toInt(), (py * scale - offY).toInt())
    }
}
