/*
 * Lazily builds one shared OkHttp client and one Retrofit instance on first use. It then hands out
 * service implementations bound to a fixed base URL with Gson conversion. Requests pass through
 * the interceptors in the order they are added: BackendOverride, the header interceptor, the
 * response-code interceptor, and finally a logging interceptor set to log nothing.
 */
package com.vellevik.lib_base.network

import interceptors.HeaderInterceptor
import interceptors.ResponseCodeInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object NetWorkHttpManager {

    private const val BASE_URL = "https://liveapi.example"

    private const val TAG = "okhttp"
    private const val CALL_TIMEOUT_SECONDS = 30L
    private const val CONNECT_TIMEOUT_SECONDS = 10L
    private const val READ_WRITE_TIMEOUT_SECONDS = 20L

    /**
     * The 30-second call timeout limits the whole call, apart from the 10-second connect and
     * 20-second read and write limits; redirects are returned rather than followed.
     */
    private val mOkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(BackendOverride)
            .callTimeout(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)//call默认值0
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(READ_WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(false) // 禁止OkHttp的重定向操作
            .eventListenerFactory { EventListener.NONE }
            //设置请求Header拦截器
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ResponseCodeInterceptor())
            //设置请求日志拦截器
            .addInterceptor(HttpLoggingInterceptor { }.apply {
                level = HttpLoggingInterceptor.Level.NONE
            })
            .build()
    }

    private val mRetrofit by lazy {
        Retrofit.Builder()
            .client(mOkHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Every call builds its proxy from the same lazily created Retrofit and client.
     */
    fun <T> create(apiService: Class<T>): T {
        return mRetrofit.create(apiService)

    }
}
