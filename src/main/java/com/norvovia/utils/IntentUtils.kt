package com.norvovia.utils

import android.app.Activity
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.AppManager
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.ui.web.H5TopicLiveActivity
import com.norvovia.uploadtool.LogUploadInfoUtils
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import xyz.doikki.vzplayer.export

object IntentUtils {
    private val TAG = "IntentUtils"

    /**
     * 根据api的topicId获取用户话题信息
     */
    suspend fun getTopicInfo(
        isGray: Boolean,
        url: String,
        topicId: String,
        context: Activity
    ) {
        // retry 1 time if fetching topic info fails
        val maxRetries = 1
        var lastResponse: BaseResponse? = null
        var lastException: IOException? = null
        // set when the last attempt failed with an error or an unsuccessful response
        var failed = false
        // Runs maxRetries + 1 attempts (0 and 1); only attempt 1 is last. Only IOException is
        // caught, so other exceptions from the fetch, including coroutine cancellation, leave the
        // method.
        for (attempt in 0 until maxRetries + 1) {
            val isLast = attempt == maxRetries
            try {
                val response = AppManager.instance.getTopicInfo(topicId)
                lastResponse = response
                LogUtils2.i(TAG, "getTopicInfo== attempt=${attempt + 1}, response=$response")
                if (response.isSuccess()) {
                    // a missing bean or url, or any error here, moves on to the next attempt without delay
                    try {
                        val json = GsonUtils.toJsonString(response.dataBean)
                        // Round-trips dataBean through JSON to get an AppPlayerTopicInfoBean; a
                        // null result skips to the next attempt.
                        val baseInfoBean = GsonUtils.fromJson<AppPlayerTopicInfoBean>(json)
                        if (baseInfoBean != null) {
                            baseInfoBean.topicUrl = url
                            baseInfoBean.topicId = topicId
                            baseInfoBean.responseData = GsonUtils.toJsonString(response.dataBean)
                            val topicUrl = baseInfoBean.topicUrl
                            if (topicUrl != null) {
                                val isScreen = baseInfoBean.isScreen
                                val isGotoNativePlay: Int
                                // isScreen 0 or 1 opens native playback with the full bean; any
                                // other value, including null, opens H5 with only the url.
                                if (isScreen == 0 || isScreen == 1) {
                                    // gotoNativePlay
                                    if (!BuildConfig.BUILD_ENV.contains("Prod")) {
                                        ToastUtil.j("\u8fdb\u5165\u539f\u751f\u89c2\u770b")
                                    }
                                    H5TopicLiveActivity.startWithTopicInfo(context, topicUrl, true, baseInfoBean)
                                    isGotoNativePlay = 1
                                } else {
                                    // gotoH5Web
                                    if (!BuildConfig.BUILD_ENV.contains("Prod")) {
                                        ToastUtil.j("\u8fdb\u5165H5\u89c2\u770b")
                                    }
                                    H5TopicLiveActivity.start(context, topicUrl)
                                    isGotoNativePlay = 0
                                }
                                try {
                                    val uploadInfo =
                                        ("&event=getTopicInfo&isGray=" + isGray + "&attempt=" + (attempt + 1) + "&isGotoNativePlay=" + isGotoNativePlay + "&isScreen=" + baseInfoBean.isScreen + "&json=" + GsonUtils.toJsonString(response) + "&url=" + topicUrl + "&playerVersion=" + export.GetVersion())
                                    // Upload errors are swallowed because the activity has already
                                    // started and the method must still return.
                                    LogUploadInfoUtils.uploadInfo(7102, "0", 0, uploadInfo)
                                } catch (ignore: Exception) {
                                }
                                // Returning ends the retries and skips both failure uploads below.
                                return
                            }
                        }
                    } catch (ignore: Exception) {
                    }
                } else if (!isLast) {
                    // The pause comes only between attempts; the last attempt sets failed instead
                    // of waiting.
                    delay(1000)
                } else {
                    failed = true
                }
            } catch (e: IOException) {
                // get topic info error
                lastException = e
                LogUtils2.i(TAG, "getTopicInfo== IOException attempt=${attempt + 1}: $e")
                if (!isLast) {
                    delay(1000)
                } else {
                    failed = true
                }
            }
        }
        // Only true when the last attempt ended in an unsuccessful response or IOException; -2
        // marks this fallback path.
        if (failed) {
            try {
                // lastResponse is still null when every attempt threw.
                val json = GsonUtils.toJsonString(lastResponse)
                val uploadInfo =
                    "&event=getTopicInfo&isSuccess=false&isGray=$isGray&isGotoNativePlay=-2&json=$json&url=$url&playerVersion=${export.GetVersion()}"
                LogUploadInfoUtils.uploadInfo(71021, "0", 0, uploadInfo)
            } catch (ignore: Exception) {
            }

            // The fallback always runs on the main dispatcher.
            withContext(Dispatchers.Main) {
                getTopicInfoFallback(context, topicId, url, isGray)
            }
        } else {
            // Reached when the last attempt got a successful response but no usable bean or url.
            // Nothing is opened here; -3 marks this path.
            if (!BuildConfig.BUILD_ENV.contains("Prod")) {
                ToastUtil.j("\u83b7\u53d6\u8bdd\u9898\u4fe1\u606f\u5931\u8d25\uff0c\u8fdb\u5165H5\u89c2\u770b")
            }
            try {
                val json = GsonUtils.toJsonString(lastResponse)
                // isSuccess is false when lastResponse is null.
                val uploadInfo =
                    "&event=getTopicInfo&isSuccess=" + (lastResponse?.isSuccess() == true) + "&isGray=" + isGray + "&isGotoNativePlay=-3&json=" + json + "&url=" + url + "&playerVersion=" + export.GetVersion()
                LogUploadInfoUtils.uploadInfo(71021, "0", 0, uploadInfo)
            } catch (ignore: Exception) {
            }

        }
    }
}
