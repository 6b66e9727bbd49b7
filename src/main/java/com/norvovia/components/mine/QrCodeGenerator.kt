/*
 * Turns a text into a square black-and-white QR bitmap. Builder collects the content and the pixel
 * size, build() fixes both in a generator, and generate() encodes and rasterises anew on each
 * call.
 */
package com.norvovia.components.mine

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * 二维码位图生成：文本编码为 size × size 像素的黑白二维码（UTF-8，边距 1 个模块）。
 * 内容为空或编码失败时 generate() 返回 null。
 */
class QrCodeGenerator private constructor(private val content: String, private val size: Int) {

    fun generate(): Bitmap? {
        // The Builder's default size is 0, so a generator built without calling size() always
        // yields null.
        if (content.isEmpty() || size <= 0) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        // An exception from the encoder, for example for content too long to fit a QR code,
        // becomes null instead of propagating.
        val matrix = runCatching { QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints) }.getOrNull() ?: return null
        // The matrix is indexed [x, y], so pixel i is column i % size and row i / size. With size
        // 200, for example, i = 201 is pixel (1, 1).
        val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    class Builder(context: Context) {
        private var content: String = ""
        private var size: Int = 0

        fun content(content: String) = apply { this.content = content }

        fun size(sizePx: Int) = apply { this.size = sizePx }

        fun build() = QrCodeGenerator(content, size)
    }
}
