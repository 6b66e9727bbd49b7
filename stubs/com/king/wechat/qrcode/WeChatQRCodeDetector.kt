// Stand-in for jenly1314 WeChatQRCode's detector (the OpenCV-based library is not served): finds
// and decodes every QR code in a bitmap, here with ZXing core.
package com.king.wechat.qrcode

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader

object WeChatQRCodeDetector {
    private val hints = mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "UTF-8")

    /** Texts of all QR codes found in [bitmap], empty if none. */
    @JvmStatic
    fun detectAndDecode(bitmap: Bitmap): List<String> = detect(bitmap).map { it.text }

    /** The ZXing results, with corner points, for [bitmap]. */
    @JvmStatic
    fun detect(bitmap: Bitmap): List<Result> {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))
        return try {
            QRCodeMultiReader().decodeMultiple(image, hints).toList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
