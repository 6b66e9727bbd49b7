/*
 * Builds a NativeImageView from Flutter's creation arguments, taking the URL from the map's "url"
 * entry. Arguments that are not a map, or a missing or non-string entry, give an empty URL.
 */
package com.norvovia.flutter.platform

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class NativeImageViewFactory :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: android.content.Context, viewId: Int, args: Any?): PlatformView {
        val params = args as? Map<*, *> ?: emptyMap<String, Any>()
        val imageUrl = params["url"] as? String ?: ""
        return NativeImageView(context, imageUrl)
    }
}
