/*
 * Loads an image through Coil's shared loader and converts it to a Compose ImageBitmap. It returns
 * null if loading throws or the result is not a bitmap.
 */
package com.norvovia.components

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil3.BitmapImage
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade

suspend fun loadPageBackgroundBitmap(
    context: Context,
    pageBgImage: String,
): ImageBitmap? {
    return try {
        // SingletonImageLoader.get returns the app-wide loader, so its caches are shared with
        // other Coil requests.
        val imageLoader = SingletonImageLoader.get(context)
        val request = ImageRequest.Builder(context).data(pageBgImage).crossfade(true).build()
        (imageLoader.execute(request).image as? BitmapImage)?.bitmap?.asImageBitmap()
    }catch (e: Exception){
        e.printStackTrace()
        null
    }
}
