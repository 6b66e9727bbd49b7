/*
 * Turns a scanned or passed-in link into one action and carries it out. resolveLink either handles
 * the test scheme locally or posts the link to AppManager.onAppMatchLink, and parseMatchLink maps
 * the returned linkType to a HandleResult. dispatch then does one of four things: it opens an H5
 * or agent screen, binds an agent code, asks for confirmation in a dialog, or toasts an error.
 * handle chains the two steps. The current live-room id kept by LiveRoomNotificationUtils is
 * shared state: several paths write it, and bindAgent reads it as the zbId it sends, so it must be
 * set before binding.
 */
package com.norvovia.controller

import android.app.Activity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.api.AppManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.dialog.MessageDialog
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.ShareTokenLinkUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 扫码结果处理总控
 */
object ScanController {

    /**
     * 扫码回调接口
     */
    interface ScanCallback {
        /** 绑定代理成功 */
        fun onBound()
    }

    /**
     * Closed set of outcomes, so every when over it is exhaustive; each case carries just the data
     * its dispatch branch needs.
     */
    sealed class HandleResult {
        data class OpenH5(val url: String, val bean: AppMatchLinkBean) : HandleResult()
        data class OpenAgent(val url: String, val encryId: String?, val bean: AppMatchLinkBean) : HandleResult()
        data class BindAgent(val link: String, val zbId: String?, val paramGroup: String?, val paramValue: String?) : HandleResult()
        /**
         * isBind is true when the link should be bound after confirmation (linkType 3) and false
         * when the agent screen should just open (linkType 4).
         */
        data class ShowDifferentZbDialog(val zbName: String, val link: String, val isBind: Boolean, val zbId: String?, val paramGroup: String?, val paramValue: String?) : HandleResult()
        data class Error(val message: String) : HandleResult()
    }

    /**
     * 扫码结果分发：按结果类型跳转、绑定代理、弹窗确认或提示错误
     */
    suspend fun dispatch(
        result: HandleResult,
        activity: Activity?,
        callback: ScanCallback?,
        region: String? = null
    ) {
        // With a null activity the H5 and agent branches skip navigation but still update the
        // current room id, and the dialog branch does nothing.
        when (result) {
            is HandleResult.OpenH5 -> {
                activity?.let { IntentUtils.startH5TopicLiveActivity(it, result.url) }
                openZbIfPresent(result.bean)
            }
            is HandleResult.OpenAgent -> {
                activity?.let { IntentUtils.startAgentActivity(it, result.url, result.encryId) }
                openZbIfPresent(result.bean)
            }
            is HandleResult.BindAgent -> bindAgent(result.link, result.zbId, result.paramGroup, result.paramValue, callback, region)
            is HandleResult.ShowDifferentZbDialog -> showDifferentZbDialog(result, activity, callback)
            is HandleResult.Error -> ToastUtil.showError(result.message)
        }
    }

    /**
     * 处理扫码链接
     *
     * @param url        扫码 / H5 传递的链接
     * @param region     区域参数
     * @param currentZbId 当前直播间 ID
     * @param activity   当前 Activity，用于 startActivity；null 时不跳转
     * @param callback   绑定代理成功后的回调
     */
    suspend fun handle(
        url: String,
        region: String,
        currentZbId: String,
        activity: Activity?,
        callback: ScanCallback? = null
    ) {
        val result = resolveLink(url, region, currentZbId)
        dispatch(result, activity, callback, region)
    }

    /**
     * 解析扫码链接获取 HandleResult
     */
    suspend fun resolveLink(url: String, region: String, currentZbId: String): HandleResult {
        // Test-scheme links skip the server entirely: the scheme is swapped for https and opened
        // as H5 with a bean holding only the link.
        if (url.startsWith("vzantest://")) {
            val linkUrl = url.replace("vzantest://", "https://")
            ToastUtil.showSuccess("打开链接：$linkUrl")
            val bean = AppMatchLinkBean().apply { link = linkUrl }
            return HandleResult.OpenH5(linkUrl, bean)
        }

        val param: HashMap<String, String> = HashMap<String, String>()
        param["zbid"] = currentZbId
        // The scanned url is run through ShareTokenLinkUtils.format before being sent, so the
        // server matches the formatted form, not the raw text.
        param["link"] = ShareTokenLinkUtils.format(url)
        param["region"] = region

        return try {
            val resp = AppManager.onAppMatchLink(param)
            if (resp.isSuccess) {
                // A successful response whose data is missing or null becomes an Error instead of
                // reaching parseMatchLink.
                val bean = resp.dataBean as AppMatchLinkBean? ?: return HandleResult.Error("dataObj为null")
                parseMatchLink(bean)
            } else {
                HandleResult.Error(resp.msg ?: "接口异常")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels; otherwise the broad catch
            // below would turn it into a network-error result.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            HandleResult.Error("网络异常，请稍后重试")
        }
    }

    /**
     * 解析 matchLink 返回的 linkType，返回对应的 HandleResult
     */
    fun parseMatchLink(bean: AppMatchLinkBean): HandleResult {
        // A null link becomes an empty string, so the H5 and agent results never carry a null url.
        val url = bean.link ?: ""
        return when (bean.linkType) {
                "0", "1", "5" -> HandleResult.OpenH5(url, bean)
                "2" -> HandleResult.OpenAgent(url, VzanSPUtils.getEncryId(), bean)
                "3" -> {
                    val linkAttr = bean.linkAttr
                    // A room-switch dialog is chosen only when linkAttr exists and isDifferentZb
                    // is exactly "1"; a null linkAttr falls through to binding.
                    if (linkAttr?.isDifferentZb == "1") {
                        HandleResult.ShowDifferentZbDialog(linkAttr.zbName ?: "", url, true, bean.zbId, bean.paramGroup, bean.paramValue)
                    } else {
                        // parseMatchLink has a side effect here: it sets the current room before
                        // returning, because bindAgent later sends that stored id rather than its
                        // zbId argument.
                        LiveRoomNotificationUtils.setCurrentZbId(bean.zbId)
                        HandleResult.BindAgent(url, bean.zbId, bean.paramGroup, bean.paramValue)
                    }
                }
                "4" -> {
                    val linkAttr = bean.linkAttr
                    if (linkAttr?.isDifferentZb == "1") {
                        HandleResult.ShowDifferentZbDialog(bean.linkAttr!!.zbName ?: "", url, false, bean.zbId, bean.paramGroup, bean.paramValue)
                    } else {
                        HandleResult.OpenAgent(url, VzanSPUtils.getEncryId(), bean)
                    }
                }
                "6" -> HandleResult.OpenAgent(url, VzanSPUtils.getAgentEncryId(), bean)
                else -> HandleResult.OpenH5(url, bean)
            }
    }

    /**
     * 绑定代理码到当前直播间
     */
    suspend fun bindAgent(
        link: String,
        zbId: String?,
        paramGroup: String?,
        paramValue: String?,
        callback: ScanCallback?,
        region: String? = null
    ) {
        // The zbId sent is whatever room is current at call time, or an empty string if none is
        // set.
        val currentZbId = LiveRoomNotificationUtils.getCurrentZbId() ?: ""

        val param: HashMap<String, String> = HashMap()
        param["path"] = link
        param["zbId"] = currentZbId
        // region is added only when non-null, so the confirm-dialog path, which passes none, sends
        // no region key.
        region?.let { param["region"] = it }

        try {
            val resp = AppManager.scanAppCode(param)
            if (resp.isSuccess) {
                ToastUtil.showSuccess("绑定成功")
                // Other listeners learn of the bind through this event before the caller's onBound
                // runs.
                EventBusHelper.post(MessageEvent(655378, 0))
                callback?.onBound()
            } else {
                ToastUtil.showError(resp.msg ?: "绑定失败")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showError("网络异常，请稍后重试")
        }
    }

    /**
     * 如果 AppMatchLinkBean 中有 zbId（或 paramGroup 为 zbid 时的 paramValue），设置直播间通知 ID
     */
    fun openZbIfPresent(bean: AppMatchLinkBean) {
        // "0" counts as no room. For example, zbId "0" with paramGroup "zbid" and paramValue "123"
        // sets the room to 123; if both are empty or "0", nothing changes.
        if (!bean.zbId.isNullOrEmpty() && bean.zbId != "0") {
            LiveRoomNotificationUtils.setCurrentZbId(bean.zbId)
        } else if (bean.paramGroup == "zbid" && !bean.paramValue.isNullOrEmpty() && bean.paramValue != "0") {
            LiveRoomNotificationUtils.setCurrentZbId(bean.paramValue)
        }
    }

    /**
     * 展示"识别到XXX直播间代理码"确认弹窗
     */
    fun showDifferentZbDialog(
        result: HandleResult.ShowDifferentZbDialog,
        activity: Activity?,
        callback: ScanCallback?
    ) {
        // Without an activity no dialog can be shown, so the result is dropped silently.
        activity ?: return
        MessageDialog.helper.showStyledDialog(
            context = activity,
            title = "识别到 ${result.zbName} 直播间代理码",
            message = "您扫描的二维码属于 ${result.zbName} 直播间，继续操作将为您绑定该代理并切换至该直播间。",
            confirmText = "绑定并跳转",
            cancelText = "取消",
            confirmBgColor = R.color.checkout_confirm_bg_color,
            cancelBgColor = R.color.checkout_cancel_bg_color,
            onConfirm = { confirmDifferentZb(result, activity, callback) }
        )
    }

    /**
     * 确认跳转到不同直播间的代理码
     */
    private fun confirmDifferentZb(
        result: HandleResult.ShowDifferentZbDialog,
        activity: Activity,
        callback: ScanCallback?
    ) {
        if (result.isBind) {
            // linkType=3: 设置直播间 → 绑定
            MainScope().launch {
                LiveRoomNotificationUtils.setCurrentZbId(result.zbId)
                bindAgent(result.link, result.zbId, result.paramGroup, result.paramValue, callback)
            }
        } else {
            // linkType=4: 设置直播间 → 打开 AgentActivity
            LiveRoomNotificationUtils.setCurrentZbId(result.zbId)
            // Unlike the dispatch path, this opens the agent screen without calling
            // openZbIfPresent; the room was already set on the line above.
            IntentUtils.startAgentActivity(activity, result.link, VzanSPUtils.getEncryId())
        }
    }
}
