/*
 * Handles a "focus us" action by finding a zbid, fetching that store's consult component setting,
 * and acting on its qrCodeType. Link types open an H5 page through an Activity. The agent-card
 * type and any other type are published as state through a StateFlow that the UI observes. Agent
 * cards try the followed agent's own card first and otherwise use one mapped from the setting.
 * Callers run handleFocusUs from a coroutine and can call reset to return the state to idle.
 */
package com.norvovia.controller

import android.app.Activity
import android.content.Context
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.HomeManager
import com.norvovia.api.MineManager
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.MineCustomerServiceCardMapper
import com.norvovia.bean.MineCustomerServiceCardUiModel
import com.norvovia.bean.PrivateDomainTrafficSettingBean
import com.norvovia.utils.DataStoreUtils
import com.norvovia.utils.IntentUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object PrivateDomainTrafficController {
    const val logTag = "PrivateDomainTraffic"
    const val TYPE_AGENT_CARD = "agent_card"
    const val TYPE_JUMP_LINK = "jump_link"
    const val TYPE_REAL_TIME_CUSTOMER_SERVICE = "real_time_customer_service"
    const val SOURCE_CODE = "7"
    const val CHAT_SESSION_PATH = "/customerservice/h5/chat-session"

    /**
     * The object is a singleton, so every caller shares this flow. It starts as IdleState, and
     * only dispatchByQrCodeType and reset write to it.
     */
    private val mutableState = MutableStateFlow<PrivateDomainTrafficState>(PrivateDomainTrafficState.IdleState)
    val state: StateFlow<PrivateDomainTrafficState> = mutableState.asStateFlow()

    fun reset() {
        // A StateFlow emits nothing when a new value equals the current one, so going back to
        // IdleState lets a later equal result reach observers again.
        mutableState.value = PrivateDomainTrafficState.IdleState
    }

    /**
     * 拉取会话组件配置
     */
    private suspend fun fetchPrivateDomainTrafficSetting(zbid: String): PrivateDomainTrafficSettingBean? {
        // Any failure, whether reported by the result or thrown, is shown as a toast, logged and
        // turned into null. handleFocusUs then stops without dispatching.
        try {
            val params = hashMapOf(
                "relatedPage" to "store",
                "type" to "consult",
                "zbId" to zbid
            )
            val result = HomeManager.postPrivateDomainTrafficDetail(params)
            return if (result.isSuccess) {
                result.dataBean
            } else {
                val errMsg = result.msg ?: "接口异常"
                ToastUtil.show(errMsg)
                LogUtils2.i(logTag, "postPrivateDomainTrafficDetail failed: code=${result.code}, msg=${result.msg}")
                null
            }
        } catch (e: Exception) {
            LogUtils2.i(logTag, "postPrivateDomainTrafficDetail exception: ${e.message}")
            ToastUtil.show(e.message ?: "接口异常")
            e.printStackTrace()
            return null
        }
    }

    /**
     * 拉取智能体文案
     */

    private suspend fun resolveAgentCard(zbid: String, setting: PrivateDomainTrafficSettingBean): MineCustomerServiceCardUiModel {
        val fallback = MineCustomerServiceCardMapper.fromPrivateDomain(setting)
        // Missing follow info, or an agentId that is blank or "0", means no agent is known, so the
        // card mapped from the setting is used.
        val followInfo = DataStoreUtils.getObject("home_follow_info", FollowInfoBean::class.java) ?: return fallback
        val agentUserId = followInfo.agentId?.takeIf { it.isNotBlank() && it != "0" } ?: return fallback
        return try {
            val card = MineManager.getAgentCardByAgentUserId(agentUserId, zbid)
            if (card.isSuccess) {
                val cardData = card.dataBean
                if (cardData != null) {
                    // The agent card mapper may also yield null, and that case falls back too.
                    MineCustomerServiceCardMapper.fromAgentCard(cardData) ?: fallback
                } else {
                    fallback
                }
            } else {
                LogUtils2.w(logTag, "getByAgentUserId failed: code=${card.code}, msg=${card.msg}")
                fallback
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils2.i(logTag, "getByAgentUserId exception: ${e.message}")
            fallback
        }
    }

    private suspend fun dispatchByQrCodeType(
        context: Context,
        zbid: String,
        setting: PrivateDomainTrafficSettingBean,
        token: String? = null
    ) {
        LogUtils2.debug("=======setting==$setting")
        when (setting.qrCodeType) {
            TYPE_REAL_TIME_CUSTOMER_SERVICE -> {
                // This is a relative chat path: zbid 123 gives
                // "/customerservice/h5/chat-session?zbid=123&source=7". ComponentNavigator.joinUrl
                // combines it with the token, and when it returns null the path is used unchanged.
                val original =
                    "$CHAT_SESSION_PATH?zbid=${zbid}&source=$SOURCE_CODE"
                val url = ComponentNavigator.joinUrl(token, original) ?: original
                navigateToH5(context, url)
            }

            TYPE_JUMP_LINK -> {
                val qrCodeUrl = setting.qrCodeUrl
                if (qrCodeUrl.isNullOrBlank()) {
                    LogUtils2.w(logTag, "jump_link: qrCodeUrl is null, abort")
                    return
                }
                val jumpUrl = qrCodeUrl
                    .appendQueryParam("vzuid", VzanSPUtils.getUserId())
                    .appendQueryParam("vzlid", zbid)
                navigateToH5(context, jumpUrl)
            }

            TYPE_AGENT_CARD -> {
                val model = resolveAgentCard(zbid, setting)
                // Nothing navigates here; observers of state render the card.
                mutableState.value = PrivateDomainTrafficState.ShowAgentCard(model)
            }

            else -> {
                // Any other or null qrCodeType publishes the raw setting for the UI to show.
                mutableState.value = PrivateDomainTrafficState.ShowPrivateDomainTraffic(setting)
            }
        }
    }

    /**
     * 关注我们
     */
    suspend fun handleFocusUs(context: Context, zbidParam: String? = null,token: String?=null) {
        // A non-blank argument wins; otherwise the zbid from LiveRoomNotificationUtils is used.
        val zbid = zbidParam?.takeIf { it.isNotBlank() }
            ?: LiveRoomNotificationUtils.getZbid().takeIf { !it.isNullOrBlank() }
        if (zbid.isNullOrBlank()) {
            LogUtils2.w(logTag, "handleFocusUs: zbid is null, abort")
            return
        }
        val setting = fetchPrivateDomainTrafficSetting(zbid) ?: return
        LogUtils2.debug("======setting=====$setting")
        dispatchByQrCodeType(context, zbid, setting,token)
    }


    private fun navigateToH5(context: Context, finalH5: String) {
        // Starting the H5 screen needs an Activity, so any other kind of context only logs and
        // does nothing.
        val activity = context as? Activity ?: run {
            LogUtils2.w(logTag, "navigateToH5: context is not Activity, ignore url=$finalH5")
            return
        }
        IntentUtils.startH5TopicLiveActivity(activity, finalH5)
    }

    /**
     * 替换或追加 url 参数，带 # 时追加在末尾
     */
    fun String?.appendQueryParam(arg: String, value: String): String {
        // Null becomes an empty string; a blank string is returned unchanged.
        if (this.isNullOrBlank()) return this ?: ""
        // Matches arg= and its value up to the next & or #, ignoring case. Every match is
        // replaced, so the name afterwards takes the case of arg.
        val regex = "$arg=([^&#]*)".toRegex(RegexOption.IGNORE_CASE)
        if (regex.containsMatchIn(this)) {
            return this.replace(regex, "$arg=$value")
        }
        val param = "$arg=$value"
        val hashIndex = this.indexOf('#')
        return if (hashIndex >= 0) {
            val afterHash = this.substring(hashIndex)
            val sep = if (afterHash.contains('?')) "&" else "?"
            "$this$sep$param"
        } else {
            val sep = if (this.contains('?')) "&" else "?"
            "$this$sep$param"
        }
    }
}
