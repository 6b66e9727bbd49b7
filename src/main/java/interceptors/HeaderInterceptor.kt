/*
 * Adds headers from a replaceable provider to every outgoing request. The provider is held in the
 * companion object, so all instances share it. Until setHeadersProvider is called, the fallback
 * returns null and requests pass on unchanged.
 */
package interceptors

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

         // Entries with blank keys are skipped. builder.header replaces any existing header with
         // the same name rather than adding a second one.
         headersProvider()?.forEach { (key, value) ->
            if(key.isNotBlank()) builder.header(key, value)
        }
        return chain.proceed(builder.build())
    }

    companion object {
        /** 默认返回 `null`，可在应用层替换 */
        private var headersProvider: () -> Map<String, String>? = { getHeaders() }

        /** 获取当前的全局 Headers */
        fun getHeaderMap(): Map<String, String>? = headersProvider()

        /** 替换全局 Headers 来源（Header 动态获取） */
        fun setHeadersProvider(getHeardMap: () -> Map<String, String>?) {
            headersProvider = getHeardMap
        }

        /** 可选的 fallback 方法 */
        private fun getHeaders(): Map<String, String>? = null

    }
}
