// Stand-in for AgentWeb (com.just.agentweb): the cookie helpers, over android.webkit.CookieManager.
package com.just.agentweb

import android.webkit.CookieManager

object AgentWebConfig {
    @JvmStatic
    fun syncCookie(url: String?, cookie: String?) {
        if (url == null || cookie == null) return
        val cm = CookieManager.getInstance()
        cm.setAcceptCookie(true)
        cm.setCookie(url, cookie)
        cm.flush()
    }

    @JvmStatic
    fun getCookiesByUrl(url: String?): String? = url?.let { CookieManager.getInstance().getCookie(it) }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun removeExpiredCookies() {
        CookieManager.getInstance().removeExpiredCookie()
    }
}

