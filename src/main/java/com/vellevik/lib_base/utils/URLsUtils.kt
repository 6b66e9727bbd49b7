package com.vellevik.lib_base.utils

import android.net.Uri

object URLsUtils {
    /** The query parameters of a URL, read by name: URLRequest(url)["msg"]. */
    @JvmStatic
    fun URLRequest(url: String?): Map<String, String> {
        val uri = Uri.parse(url ?: return emptyMap())
        if (uri.isOpaque) return emptyMap()
        return uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
    }
}
