/*
 * Thin wrapper that passes a bitmap straight to WeChatShareUtils for sharing.
 */
package com.norvovia.ui.web

import android.graphics.Bitmap
import com.vellevik.lib_base.utils.WeChatShareUtils

fun shareBitmapToWeChat(bitmap: Bitmap) {
    WeChatShareUtils.shareBitmap(bitmap)
}
