/*
 * Exchanges an authorization code for an access token via getWxAccessToken and, on success, passes
 * the returned openid and token to fetchUserInfo. Each failure path hides loading, shows a toast
 * and emits on messageFlow; timeouts and socket errors also clear authCode, and timeouts resolve
 * the token host to report its IPs.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.AppManager
import com.norvovia.utils.DnsChecker

import java.io.InterruptedIOException
import java.net.SocketException
import java.util.concurrent.CancellationException

internal class GetAccessTokenTask(
    private val viewModel: LoginViewModel,
    private val code: String,
) {
    suspend fun run() {
        try {
            val queryData = mapOf(
                "appid" to "YOUR_WX_APP_ID", "secret" to "YOUR_WX_APP_SECRET",
                "code" to code, "grant_type" to "authorization_code",
            )
            val response = AppManager.getWxAccessToken(queryData)
            // A non-null errcode marks an error reply even though the call itself returned
            // normally.
            if (response.errcode != null) {
                viewModel.hideLoading()
                val message = "获取AccessToken失败：${response.errcode},${response.errmsg}"
                ToastUtil.showMessage(message)
                viewModel.messageFlow.emit(message)
                return
            }
            viewModel.fetchUserInfo(response.openid, response.access_token)
        } catch (e: CancellationException) {
            // Caught first so coroutine cancellation is not swallowed by the general Exception
            // handler below.
            throw e  // 必须重新抛出
        } catch (e: InterruptedIOException) {
            viewModel.hideLoading()
            viewModel.authCode = null
            val domain = "api.weixin.qq.com"
            // The lookup runs only to enrich the timeout toast; on success the resolved addresses
            // are shown and logged.
            val dnsResult = DnsChecker.resolveDomain(domain)
            val ipAddresses: List<String>? = dnsResult.getOrNull()
            if (dnsResult.isSuccess) {
                ToastUtil.showError("请求超时，请稍后重试${e} $ipAddresses")
                LogUtils2.i("DNS", "=========Resolved IPs: $ipAddresses")
            } else if (dnsResult.isFailure)
                ToastUtil.showError("请求超时，请稍后重试DNS失败${e}")
            else
                ToastUtil.showError("请求超时，请稍后重试${e}")
            // The flow gets a fixed message while the toast carries the exception text.
            viewModel.messageFlow.emit("请求超时，请检查网络连接后重试")
        } catch (e: SocketException) {
            viewModel.hideLoading()
            viewModel.authCode = null
            ToastUtil.showError("网络连接异常，请检查网络设置${e}")
            viewModel.messageFlow.emit("网络连接异常，请检查网络设置${e}")
        } catch (e: Exception) {
            viewModel.hideLoading()
            LogUtils2.log("====获取AccessToken失败e：$e")
            ToastUtil.showError("获取AccessToken失败e：$e")
            viewModel.messageFlow.emit("获取AccessToken失败e：$e")
        }
    }
}
