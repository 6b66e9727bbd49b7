/*
 * Fetches the first poster's image through Coil's shared singleton loader as a suspending call,
 * then reads the decoded bitmap's dimensions as a width-to-height pair.
 */
package com.norvovia.components

import android.content.Context
import coil3.BitmapImage
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.norvovia.bean.SwipeItemBean

// Width and height of the first poster's image; null when it is missing or empty.
private suspend fun loadFirstPosterSize(
    context: Context,
    posterList: List<SwipeItemBean>
): Pair<Int, Int>? {
    return try {
        val loader = SingletonImageLoader.get(context)
        // firstOrNull keeps an empty poster list from throwing here.
        val request = ImageRequest.Builder(context).data(posterList.firstOrNull()?.imgUrl).crossfade(true).build()
        val result = loader.execute(request)
        val drawable = result.image
        if (drawable is BitmapImage) {
            val bitmap = drawable.bitmap
            // A 1200x800 bitmap yields Pair(1200, 800); a bitmap with a zero width or height gives
            // null instead.
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                bitmap.width to bitmap.height
            } else null
        } else null

    } catch (_: Exception) {
        null
    }
}
