// Stand-in for AgentWeb (com.just.agentweb): the cookie helpers, over android.webkit.CookieManager.
// `e` is the name the app's code calls them by; AgentWebConfig is the same set under its plain name.
package com.just.agentweb

import android.webkit.CookieManager

@Suppress("ClassName")
object e {
    /** syncCookie(url, cookie) */
    @JvmStatic
    fun p(url: String?, cookie: String?) {
        if (url == null || cookie == null) return
        val cm = CookieManager.getInstance()
        cm.setAcceptCookie(true)
        cm.setCookie(url, cookie)
        cm.flush()
    }

    /** getCookiesByUrl(url) */
    @JvmStatic
    fun f(url: String?): String? = url?.let { CookieManager.getInstance().getCookie(it) }

    /** removeExpiredCookies() */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun k() {
        CookieManager.getInstance().removeExpiredCookie()
    }
}

object AgentWebConfig {
    @JvmStatic
    fun syncCookie(url: String?, cookie: String?) = e.p(url, cookie)

    @JvmStatic
    fun getCookiesByUrl(url: String?): String? = e.f(url)
}
