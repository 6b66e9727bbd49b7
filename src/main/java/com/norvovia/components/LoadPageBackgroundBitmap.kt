package com.norvovia.components

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil3.BitmapImage
import coil3.k0
import coil3.request.ImageRequest
import coil3.request.j

suspend fun loadPageBackgroundBitmap(
    context: Context,
    pageBgImage: String,
): ImageBitmap? {
    // Returns null on any exception, and also when the loaded image is not a BitmapImage.
    return try {
        val imageLoader = k0.a(context)
        val request = j.g(ImageRequest.Builder(context).f(pageBgImage), true).build()
        (imageLoader.e(request).image as? BitmapImage)?.bitmap?.asImageBitmap()
    }catch (e: Exception){
        e.printStackTrace()
        null
    }
}
