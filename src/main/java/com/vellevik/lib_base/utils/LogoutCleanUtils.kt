package com.vellevik.lib_base.utils

import android.content.Context
import android.webkit.CookieManager

/** What an account change leaves behind: the web pages' cookies and the cache folders. */
object LogoutCleanUtils {
    @JvmStatic
    fun clean(context: Context) {
        runCatching { CookieManager.getInstance().removeAllCookies(null) }
        HomeService.clearCache(context)
    }
}
