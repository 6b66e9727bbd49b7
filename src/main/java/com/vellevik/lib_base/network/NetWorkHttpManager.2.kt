/*
 * Runs network calls in coroutines and turns every failure into a failed BaseResponse instead of a
 * thrown exception. The launchNetWorkUI helpers start work on the main thread, tied to the
 * lifetime of a ViewModel, activity or fragment. Inside that work, requestResponse runs the call
 * on the IO dispatcher. A normal result goes through withFailureMessage; a thrown exception goes
 * through toRequestErrorResponse. Cancellation is always rethrown, so a closed screen ends the
 * work instead of getting an error response.
 */
package com.vellevik.lib_base.network

import android.net.ParseException
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.R
import java.io.EOFException
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException
import app.utils.stringOf as getString

/**
 * 发起网络请求的同时更新UI(等同异步UI)
 */
fun ViewModel.launchNetWorkUI(requestCall: suspend CoroutineScope.() -> Unit) {
    // The block runs on the main dispatcher, so it may update UI directly, and viewModelScope
    // cancels it when the ViewModel is cleared.
    viewModelScope.launch(Dispatchers.Main) {
        requestCall.invoke(this)
    }
}

/**
 * Same as the ViewModel version, but cancelled when the activity's lifecycle is destroyed.
 */
fun FragmentActivity.launchNetWorkUI(requestCall: suspend CoroutineScope.() -> Unit){
    lifecycleScope.launch(Dispatchers.Main) {
        requestCall.invoke(this)
    }
}

/**
 * Uses the fragment's lifecycleScope, not its view lifecycle, so the work can outlive the
 * fragment's view.
 */
fun Fragment.launchNetWorkUI(requestCall: suspend CoroutineScope.() -> Unit){
    lifecycleScope.launch(Dispatchers.Main) {
        requestCall.invoke(this)
    }
}

@PublishedApi
internal fun IOException.isNetworkTimeout(): Boolean {
    // The message must be exactly "timeout", case-sensitive; any other InterruptedIOException is
    // not a timeout.
    return this is SocketTimeoutException ||
        (this is InterruptedIOException && message == "timeout")
}

suspend inline fun <T> requestResponse(
    crossinline requestCall: suspend CoroutineScope.() -> BaseResponse<out T>
): BaseResponse<out T> {
    return withContext(Dispatchers.IO) {
        try {
            requestCall.invoke(this).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If the exception came from this coroutine being cancelled, this throws cancellation
            // instead of returning an error response.
            ensureActive()
            e.toRequestErrorResponse()
        }
    }
}

@PublishedApi
internal fun Exception.toRequestErrorResponse(
    getMessage: (Int) -> String = ::getString
): BaseResponse<Nothing> {
    if (this is CancellationException) throw this
    // Order matters because of subclasses: MalformedJsonException is an IOException and must match
    // before the IO branches. ConnectException must come before SocketException, and
    // SocketTimeoutException before InterruptedIOException.
    val (code, messageRes) = when (this) {
        is JsonParseException,
        is JSONException,
        is ParseException,
        is MalformedJsonException -> "1002" to
            R.string.base_data_parsing_failure
        is ConnectException -> "1001" to
            R.string.base_network_connection_error
        is SocketTimeoutException -> "1006" to
            R.string.base_network_connection_timeout
        is UnknownHostException -> "1007" to
            R.string.base_network_unknown_host_error
        is SSLException -> "1004" to
            R.string.base_ssl_certificate_error
        is SocketException -> "1005" to
            R.string.base_network_socket_error
        is EOFException -> "1003" to
            R.string.base_network_response_incomplete
        is ProtocolException -> "1003" to
            R.string.base_network_protocol_error
        is InterruptedIOException -> when {
            isNetworkTimeout() -> {
                "1006" to
                    R.string.base_network_connection_timeout
            }
            else -> "1003" to
                R.string.base_network_request_interrupted
        }
        is IOException -> when {
            isNetworkTimeout() -> {
                "1006" to
                    R.string.base_network_connection_timeout
            }
            // A message of "Canceled" in any letter case is reported as a canceled request with
            // code "1003".
            message.equals("Canceled", ignoreCase = true) -> {
                "1003" to
                    R.string.base_network_request_canceled
            }
            else -> "1003" to
                R.string.base_network_io_error
        }
        is HttpException -> {
            // The HTTP status itself becomes the code string; for example, 404 gives "404" with
            // the not-found message.
            code().toString() to when (code()) {
                HttpURLConnection.HTTP_BAD_REQUEST,
                HTTP_UNPROCESSABLE_ENTITY -> R.string.base_http_bad_request
                HttpURLConnection.HTTP_UNAUTHORIZED -> R.string.base_http_unauthorized
                HttpURLConnection.HTTP_FORBIDDEN -> R.string.base_http_forbidden
                HttpURLConnection.HTTP_NOT_FOUND,
                HttpURLConnection.HTTP_GONE -> R.string.base_http_not_found
                HttpURLConnection.HTTP_CLIENT_TIMEOUT -> R.string.base_network_connection_timeout
                HttpURLConnection.HTTP_CONFLICT -> R.string.base_http_conflict
                HttpURLConnection.HTTP_ENTITY_TOO_LARGE -> R.string.base_http_payload_too_large
                HTTP_TOO_MANY_REQUESTS -> R.string.base_http_too_many_requests
                HttpURLConnection.HTTP_BAD_GATEWAY,
                HttpURLConnection.HTTP_UNAVAILABLE -> R.string.base_http_unavailable
                HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> R.string.base_http_gateway_timeout
                in HttpURLConnection.HTTP_INTERNAL_ERROR until 600 -> {
                    R.string.base_http_server_error
                }
                else -> R.string.base_request_failed
            }
        }
        else -> "1000" to R.string.base_request_failed
    }
    // The resource id becomes text only here, through getMessage, which defaults to stringOf and
    // can be replaced with a stub in tests.
    return BaseResponse(false, code, null, getMessage(messageRes), null)
}

@PublishedApi
internal fun <T> BaseResponse<out T>.withFailureMessage(
    getMessage: (Int) -> String = ::getString
): BaseResponse<T> {
    // A failed response keeps the server's non-blank msg; only a blank or null one is replaced
    // with the generic failure text.
    return if (isSuccess() || !msg.isNullOrBlank()) {
        this as BaseResponse<T>
    } else {
        copy(
            msg = getMessage(R.string.base_request_failed)
        ) as BaseResponse<T>
    }
}

/**
 * HttpURLConnection has no constants for 422 or 429, so they are declared here.
 */
private const val HTTP_UNPROCESSABLE_ENTITY = 422

private const val HTTP_TOO_MANY_REQUESTS = 429
