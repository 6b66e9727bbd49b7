/*
 * Decodes a Base64 image, possibly a data URI, to a Bitmap and shares it to WeChat on the main
 * thread; runCatching swallows decode errors.
 */
package com.norvovia.ui.web

import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.shareBase64Image2WeChat(base64: String) {
    runCatching {
        var base = base64
        // 去掉逗号前的前缀，只保留 Base64 数据
        if (base.contains(",")) {
            // For example, "data:image/png;base64,AAA" keeps "AAA"; with more commas, only the
            // second piece is kept.
            val splitResult = base.split(",")
            base = if (splitResult.size >= 2) {
                splitResult[1]
            } else {
                splitResult.lastOrNull() ?: ""
            }
        }
        val imageBytes = Base64.decode(base, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        // Bytes that are not a decodable image give a null bitmap, so nothing is shared.
        if (bitmap != null) {
            launch(Dispatchers.Main) {
                shareBitmapToWeChat(bitmap)
            }
        }
    }
}
