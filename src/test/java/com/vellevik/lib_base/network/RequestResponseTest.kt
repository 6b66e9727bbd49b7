/*
 * Calls requestResponse with blocks that return or throw, and checks the BaseResponse it gives
 * back: a success comes back as the same object, a failure with a blank message gets generic text,
 * and timeouts, unknown hosts and HTTP errors get their own codes.
 */
package com.vellevik.lib_base.network

import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** requestResponse, which every API call goes through, turns failures into the app's envelope. */
@RunWith(RobolectricTestRunner::class)
class RequestResponseTest {
    @Test
    fun successPassesThrough() = runBlocking {
        val ok = BaseResponse(true, "0", "data", null, null)
        // assertSame: a successful answer is passed through as the same instance, not rebuilt.
        assertSame(ok, requestResponse { ok })
    }

    @Test
    fun failureWithoutMessageGetsTheGenericText() = runBlocking {
        // The message is a single space, so whitespace counts as no message and the generic text
        // replaces it.
        val answer = requestResponse<String> { BaseResponse(false, "500", null, " ", null) }
        assertEquals("500", answer.code)
        assertEquals("请求失败，请稍后重试", answer.msg)
    }

    @Test
    fun exceptionsMapToCodes() = runBlocking {
        val timeout = requestResponse<String> { throw SocketTimeoutException() }
        assertEquals("1006" to "网络连接超时", timeout.code to timeout.msg)
        // Only the code is checked for an unknown host.
        val host = requestResponse<String> { throw UnknownHostException("liveapi.example") }
        assertEquals("1007", host.code)
        // A 503 with an empty body: its code is the HTTP status as a string, with the status also
        // in the message.
        val http = requestResponse<String> { throw HttpException(Response.error<String>(503, "".toResponseBody())) }
        assertEquals("503" to "服务暂不可用(503)", http.code to http.msg)
        assertEquals(false, http.isSuccess)
    }
}
