package com.vellevik.lib_base.network

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The setting app.backend (a system property, e.g. http://127.0.0.1:PORT) sends every request to
 * that one server, whatever host the code names; path and query stay. Unset: no change.
 */
object BackendOverride : Interceptor {
    fun target() = System.getProperty("app.backend")?.toHttpUrlOrNull()

    /** The same rewrite for code that opens URLs itself (HttpURLConnection). */
    fun rewrite(url: String): String {
        val t = target() ?: return url
        val u = url.toHttpUrlOrNull() ?: return url
        return u.newBuilder().scheme(t.scheme).host(t.host).port(t.port).build().toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val t = target() ?: return chain.proceed(chain.request())
        val req = chain.request()
        val url = req.url.newBuilder().scheme(t.scheme).host(t.host).port(t.port).build()
        return chain.proceed(req.newBuilder().url(url).build())
    }
}
