package com.norvovia.components

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil3.a_2
import coil3.k0
import coil3.request.h
import coil3.request.j
import com.norvovia.bean.ComBgConfigBean

// Loads the background image of the config; null when it cannot be loaded as a bitmap.
private suspend fun loadLiveShopBitmap(
    context: Context,
    comBgConfig: ComBgConfigBean?
): ImageBitmap? {
    // A null config makes the !! below throw, and the catch turns that, like any other failure
    // while loading, into a null result.
    return try {
        val loader = k0.a(context)
        val request = j.g(
            h.a_2(context).f(comBgConfig!!.imageUrl),
            true
        ).d()
        val result = loader.e(request)
        val drawable = result.image
        // Any other image type also gives null.
        if (drawable is a_2) {
            drawable.b()?.asImageBitmap()
        } else {
            null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
