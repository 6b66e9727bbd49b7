package com.norvovia.components

import android.content.Context
import coil3.a_2
import coil3.k0
import coil3.request.h
import coil3.request.j
import com.norvovia.bean.SwipeItemBean

// Width and height of the first poster's image; null when it is missing or empty.
private suspend fun loadFirstPosterSize(
    context: Context,
    posterList: List<SwipeItemBean>
): Pair<Int, Int>? {
    return try {
        val loader = k0.a(context)
        // An empty list passes a null url here instead of throwing.
        val request = j.g(
            h.a_2(context).f(posterList.firstOrNull()?.imgUrl), true
        ).d()
        val result = loader.e(request)
        val drawable = result.image
        if (drawable is a_2) {
            val bitmap = drawable.b()
            // A zero-sized bitmap counts as missing, so a returned pair always has both values
            // positive.
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                bitmap.width to bitmap.height
            } else null
        } else null

    } catch (_: Exception) {
        null
    }
}
