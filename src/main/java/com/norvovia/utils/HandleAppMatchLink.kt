/*
 * Sends a pasted share link to the backend for matching, uploads the raw response as a log event,
 * then acts on the returned linkType by opening a live page or agent page, running a scan step, or
 * showing one of several topic dialogs. The request map holds the stored zbid when present, the
 * formatted topicUrl and a fixed region. In the audit version, a url containing a fixed id swaps
 * in a fixed demo link. Each UI action runs in a new main-thread coroutine, so it works whatever
 * dispatcher the caller suspends on.
 */
package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.uploadtool.LogUploadInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 处理口令
 */
internal suspend fun handleAppMatchLink(topicUrl: String, url: String, supportFragmentManager: FragmentManager) {
    val map = HashMap<String, String>()
    val zbid = LiveRoomNotificationUtils.getZbId()
    if (zbid != null) map["zbid"] = zbid
    // This formatted token is the default link; the audit branch below overwrites it.
    val token = ShareTokenLinkUtils.format(topicUrl)
    map["link"] = token
    map["region"] = "0"
    //特定链接改用演示口令
    if (VzanSPUtils.isAuditVersion() && url.contains("234314")) {
        map["link"] =
            "1205583494 gjiIi%0&Lw%p6l3E6lK* \u3010\u793a\u4f8b\u76f4\u64ad\uff0c\u7cbe\u9009\u597d\u7269\u4e13\u51fa\u7cbe\u54c1\u3011\u5f00\u64ad\u4e86\uff01\u590d\u5236\u6587\u6848\u5230\u3010\u793a\u4f8b\u76f4\u64ad\u3011app\u6253\u5f00\u89c2\u770b"
        // isDemo is only sent together with the substituted demo link.
        map["isDemo"] = "1"
    }
    val response = AppManager.onAppMatchLink(map)
    // Upload errors are swallowed so that logging can never stop the dispatch below.
    try {
        LogUploadInfoUtils.uploadInfo(
            7007,
            "0",
            0,
            "&event=onAppMatchLink&json=${GsonUtils.toJsonString(response)}&url=${url}"
        )
    } catch (e: Exception) {
    }

    // A failed match is silent unless the debug flag is on, in which case the message, or a
    // placeholder for null, is toasted.
    if (response.isSuccess) {
        val bean: AppMatchLinkBean? = response.dataBean
        bean?.apply {
            val linkType = bean.linkType
            // A null or unlisted linkType matches no branch, so nothing happens.
            when (linkType) {
                "0" -> {//h5直播
                    if (ruleType == "1") {
                        if (!VzanSPUtils.isLoggedIn()) {
                            // Types 0, 3, 4 and 6 act only when ruleType is "1"; a logged-out user
                            // gets the stored H5 topic live value set to an empty string, and the
                            // return leaves the whole function.
                            VzanSPUtils.setH5TopicLive("")
                            return
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            link?.apply {
                                // With no current activity or a null link the launch is skipped,
                                // but saveZbId below still runs.
                                IntentUtils.startH5TopicLiveActivity(ActivityStackUtils.currentActivity() ?: return@apply, this)
                            }
                            IntentUtils.saveZbId(bean)
                        }
                    }
                }

                "1" -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        showTopicDialog(bean, topicUrl, supportFragmentManager)
                    }
                }

                "2" -> {
                    // The log is written before the login check, so it is recorded even for
                    // logged-out users.
                    LogUtils2.i(IntentUtils.TAG, "&event=getCommandRecognize&url=${bean.link}&Recognize=${url}")
                    // Unlike the other login checks, this one returns without touching the stored
                    // H5 topic live value.
                    if (!VzanSPUtils.isLoggedIn()) {
                        return
                    }
                    CoroutineScope(Dispatchers.Main).launch {
                        showTopicDialogAgain(bean, topicUrl, supportFragmentManager)
                    }
                }

                "3" -> {
                    if (ruleType == "1") {
                        if (!VzanSPUtils.isLoggedIn()) {
                            VzanSPUtils.setH5TopicLive("")
                            return
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            saveZbIdAndScanAppCode(bean)
                        }
                    }
                }

                "4" -> {
                    if (ruleType == "1") {
                        if (!VzanSPUtils.isLoggedIn()) {
                            VzanSPUtils.setH5TopicLive("")
                            return
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            saveZbIdAndStartAgent(bean)
                        }
                    }
                }

                "5" -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        showTopicDialogWithLive(bean, topicUrl, supportFragmentManager)
                    }
                }

                "6" -> {
                    if (ruleType == "1") {
                        if (!VzanSPUtils.isLoggedIn()) {
                            VzanSPUtils.setH5TopicLive("")
                            return
                        }
                        CoroutineScope(Dispatchers.Main).launch {
                            link?.apply {
                                // The stored agent encryId travels with the link to the agent
                                // page.
                                IntentUtils.startAgentActivity(
                                    ActivityStackUtils.currentActivity() ?: return@apply,
                                    this,
                                    VzanSPUtils.getAgentEncryId()
                                )
                            }
                            IntentUtils.saveZbId(bean)
                        }
                    }
                }
            }
        }

    } else {
        if (VzanSPUtils.isDebugWebWithinDay) ToastUtil.show(response.msg ?: "msg:null")
    }
}
