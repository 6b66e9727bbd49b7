/*
 * Fetches a config's background image through Coil's shared singleton loader, converts the decoded
 * Android bitmap into a Compose ImageBitmap, and turns any failure into null.
 */
package com.norvovia.components

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil3.BitmapImage
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.norvovia.bean.ComBgConfigBean

// Loads the background image of the config; null when it cannot be loaded as a bitmap.
private suspend fun loadLiveShopBitmap(
    context: Context,
    comBgConfig: ComBgConfigBean?
): ImageBitmap? {
    return try {
        val loader = SingletonImageLoader.get(context)
        // A null config throws NullPointerException here, which the catch below turns into a null
        // result.
        val request = ImageRequest.Builder(context).data(comBgConfig!!.imageUrl).crossfade(true).build()
        val result = loader.execute(request)
        val drawable = result.image
        if (drawable is BitmapImage) {
            // Only bitmap-backed images are converted; any other image type falls through to null.
            drawable.bitmap?.asImageBitmap()
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
