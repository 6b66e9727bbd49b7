/*
 * Checks every successful response that has a body for a business status code. The body is parsed
 * as BaseResponse JSON, and when its code is in handledCodes the code and message go to a listener
 * shared through the companion object. Parse errors and listener errors are only logged, so the
 * response is still returned. Responses that are unsuccessful or have no body pass through
 * untouched.
 */
package interceptors

import android.util.Log
import com.google.gson.Gson
import com.vellevik.lib_base.network.BaseResponse
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ResponseCodeInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalResponse = chain.proceed(originalRequest)

        val responseBody = originalResponse.body
        if (responseBody != null && originalResponse.isSuccessful) {
            val content = responseBody.contentType()
            // string() consumes the body stream, which can be read only once, so a new body is
            // built from the same text for downstream readers.
            val bodyString = responseBody.string()

            // 重新构造 ResponseBody 确保不会被消费
            val newResponse = originalResponse.newBuilder()
                .body(bodyString.toResponseBody(content))
                .build()

            try {
                val baseData = parseResponse(bodyString) // 解析 JSON
                // For example, a parsed code of "404" triggers the listener, while "200" or a null
                // code does not.
                if (baseData != null && isHandledCode(baseData.code)) {
                    Log.d(TAG, "检测到需要处理的业务状态码：code=${baseData.code}, msg=${baseData.msg}")
                    notifyListener(baseData.code.orEmpty(), baseData.msg.orEmpty())
                }
            } catch (e: Exception) {
                Log.e(TAG, "业务状态码处理失败", e)
            }

            return newResponse
        }

        return originalResponse
    }


    private fun notifyListener(code: String, msg: String) {
        responseCodeListener?.invoke(code, msg)
    }

    companion object {
        private const val TAG = "ResponseCodeInterceptor"
        /**
         * Null means matches are only logged. Each call to setResponseCodeListener replaces the
         * previous listener.
         */
        private var responseCodeListener: ((String, String) -> Unit)? = null

        // 可扩展的处理状态码列表
        private val handledCodes = listOf("404")

        fun setResponseCodeListener(listener: (code: String, msg: String) -> Unit) {
            responseCodeListener = listener
        }
    }

    /**
     * Returns null instead of throwing on malformed JSON, so non-JSON bodies are logged and
     * skipped.
     */
    private fun parseResponse(json: String): BaseResponse<*>?  {
        return try {
            val gson = Gson()
             gson.fromJson(json, BaseResponse::class.java)
        } catch (e: Exception) {
            Log.w(TAG, "JSON 解析失败：${e.message}")
            null
        }
    }

    private fun isHandledCode(code: String?): Boolean {
        return code != null && handledCodes.contains(code)
    }



}
