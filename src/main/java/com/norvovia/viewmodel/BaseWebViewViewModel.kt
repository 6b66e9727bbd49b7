/*
 * View model behind the web-view screens that turns scanned codes, pasted share text and account
 * cookie changes into AppManager requests, then opens activities, shows toasts or emits on shared
 * flows the screen collects. Most request methods show the loading indicator, launch in
 * viewModelScope and hide it once the server answers, before branching on the result. Scan
 * handling opens debug schemes directly and otherwise asks the server to match the link,
 * dispatching on linkType and recording the live-room id through openLiveRoomFromMatch.
 * Message-subscription settings are fetched and stored locally, and the push dialog decides when
 * they are saved back. The plain mutable fields hold paging and room state that the screen reads
 * and clears with resetState.
 */
package com.norvovia.viewmodel

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.api.AppManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.AppPlayerTopicInfoBean
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.MessageDialog
import com.norvovia.dialog.PushDialog
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.uploadtool.LogUploadInfoUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.JPushNotificationUtils
import com.norvovia.utils.ShareTokenLinkUtils
import com.norvovia.utils.TeenModeManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BaseWebViewViewModel : BaseViewModel() {

    /**
     * Emits true after accountChanged succeeds. With no replay or buffer, a value emitted while
     * nothing collects is dropped, and emit suspends until current collectors take it.
     */
    val loadingFlow by lazy {
        MutableSharedFlow<Boolean>()
    }

    /**
     * Fed by getMsgSetting: false only when stream alerts are enabled and the current room already
     * has a subscription with flag "1"; true in every other successful case, including a null
     * bean.
     */
    val saveFlow by lazy {
        MutableSharedFlow<Boolean>()
    }

    /**
     * Emits true after scanAppCode binds successfully.
     */
    val topicLoginFlow by lazy {
        MutableSharedFlow<Boolean>()
    }
    val topicInfoFlow by lazy {
        MutableSharedFlow<AppPlayerTopicInfoBean>()
    }

    /**
     * Receives the recognized bean from getCommandRecognize when its url is non-empty.
     */
    val historyFlow by lazy {
        MutableSharedFlow<HistoryTopicBean>()
    }

    public var zbCode: String? = null

    public var liveToken: String? = null

    /**
     * Set back to 0 by resetState.
     */
    public var pageIndex: Int = 0

    var loadingDone: Boolean = false


    var msgNotifyEnabled: Boolean = false


    public var liveRoomId: String? = null

    var playerType: String? = "1"

    /** User id the page cookies carry instead of the signed-in user's (agent pages). */
    var customUserId: String? = null

    /**
     * Stores the given id as customUserId; passing null clears it.
     */
    fun updateAgentEncryId(id: String?) {
        customUserId = id
    }

    // Names the web pages use for a scan result.
    fun handleScanUrl(fragment: Fragment, url: String) = onScanQrcode(fragment, url)
    /**
     * Like handleScanUrl, these forward to onScanQrcode with the default region "0".
     */
    fun handleScanResult(fragment: Fragment, url: String) = onScanQrcode(fragment, url)
    fun sendScanResult(fragment: Fragment, url: String) = onScanQrcode(fragment, url)


    /**
     * Log tag for the LogUtils2.info calls in getCommandRecognize.
     */
    private val tag2: String = "BaseWebViewViewModel"
    /**
     * Records the room id from a matched link: zbId wins when non-empty and not "0"; otherwise
     * paramValue is used only if paramGroup is "zbid" and the value is non-empty and not "0". For
     * example, zbId "0", paramGroup "zbid", paramValue "123" sets "123"; if neither qualifies the
     * current room id stays as it was.
     */
    private fun openLiveRoomFromMatch(bean: AppMatchLinkBean) {
        if (bean.zbId.isNullOrEmpty() || bean.zbId == "0") {
            if (bean.paramGroup == "zbid" && !bean.paramValue.isNullOrEmpty() && bean.paramValue != "0") {
                LiveRoomNotificationUtils.setCurrentZbId(bean.paramValue)
            }
        } else {
            LiveRoomNotificationUtils.setCurrentZbId(bean.zbId)
        }
    }

    /**
     * Passes the url to scanAppCode on the view model owned by the fragment, so the bind result
     * goes to that instance's topicLoginFlow; fragments of any other type are ignored because the
     * when has no else branch.
     */
    fun loadUrlInFragment(fragment: Fragment, url: String) {
        when (fragment) {
            is BaseTbsWebViewFragment<*, *> -> fragment.webViewModel.scanAppCode(url)
            is BaseWebViewFragment<*, *> -> fragment.webViewModel.scanAppCode(url)
        }
    }

    /**
     * 扫码结果处理：调试协议直接打开，其余交由服务端匹配链接类型后跳转
     */
    fun onScanQrcode(fragment: Fragment, url: String, region: String = "0") {
        if (url.startsWith("vzantest://")) {
            val newurl = url.replace("vzantest://", "https://")
            ToastUtil.showToast("打开链接：$newurl")
            IntentUtils.startH5TopicLiveActivity(fragment.requireActivity(), newurl)
            return
        } else if (url.startsWith("h5debug://")) {
            val newurl = url.replace("h5debug://", "http://")
            ToastUtil.showToast("打开链接：$newurl")
            IntentUtils.startH5TopicLiveActivity(fragment.requireActivity(), newurl)
            return
        } else if (url.startsWith("h5debugs://")) {
            val newurl = url.replace("h5debugs://", "https://")
            ToastUtil.showToast("打开链接：$newurl")
            IntentUtils.startH5TopicLiveActivity(fragment.requireActivity(), newurl)
            return
        }
        // The indicator is hidden as soon as onAppMatchLink returns, so it also clears on a failed
        // match.
        showLoading()
        viewModelScope.launch {
            val args = hashMapOf<String, String>()
            // The zbid key is left out entirely when no current room id is known.
            LiveRoomNotificationUtils.getCurrentZbId()?.let {
                args["zbid"] = it
            }
            // The server gets the formatted link, while the upload log below records the raw url.
            args["link"] = ShareTokenLinkUtils.format(url)
            args["region"] = region
            val result = AppManager.onAppMatchLink(args)
            hideLoading()
            // Any exception from serializing or uploading the log is swallowed so that navigation
            // still runs.
            try {
                LogUploadInfoUtils.uploadInfo(
                    7007,
                    "0",
                    0,
                    "&event=onAppMatchLink扫码&json=" + GsonUtils.toJsonString(result) + "&url=" + url
                )
            } catch (e: Exception) {
            }
            if (result.isSuccess) {
                val bean = result.dataObj as AppMatchLinkBean?
                bean?.let {
                    val link = it.link ?: ""
                    // linkType picks the action: "0" and "5" open the H5 page, "1" does too unless
                    // teen mode blocks it, "2" opens the agent page with the uid appended, "3"
                    // binds through scanAppCode, "4" and "6" open the agent page; any other value
                    // does nothing.
                    when (it.linkType) {
                        "0" -> {
                            IntentUtils.startH5TopicLiveActivity(fragment.requireActivity(), link)
                            openLiveRoomFromMatch(it)
                        }
                        "1" -> {
                            // In teen mode only a message is shown: no page opens and the room id
                            // is not recorded.
                            if (TeenModeManager.isTopicShow()) {
                                ToastUtil.showMessage("当前处于青少年模式下，请勿查看敏感内容")
                            } else {
                                IntentUtils.startH5TopicLiveActivity(
                                    fragment.requireActivity(),
                                    link
                                )
                                openLiveRoomFromMatch(it)
                            }
                        }
                        "2" -> {
                            var addLandingPageLink = ""
                            if (link.contains("?")) {
                                addLandingPageLink = link + "&uid=" + VzanSPUtils.getEncryId()
                            } else {
                                addLandingPageLink = link + "?uid=" + VzanSPUtils.getEncryId()
                            }
                            IntentUtils.startAgentActivity(
                                fragment.requireActivity(), addLandingPageLink, VzanSPUtils.getEncryId())
                            openLiveRoomFromMatch(it)
                        }
                        "3" -> {
                            // When isDifferentZb is "1" the user must confirm before the room id
                            // changes and the bind runs; cancelling does nothing. Any other value
                            // binds at once.
                            if (it.linkAttr?.isDifferentZb == "1") {
                                MessageDialog.showStyledDialog(
                                    fragment.requireActivity(),
                                    title = "识别到 ${it.linkAttr?.zbName} 直播间代理码",
                                    message = "您扫描的二维码属于 ${it.linkAttr?.zbName} 直播间，继续操作将为您绑定改代理并切换至该直播间。",
                                    confirmText = "绑定并跳转",
                                    cancelText = "取消",
                                    confirmBgColor = R.color.checkout_confirm_bg_color,
                                    cancelBgColor = R.color.checkout_cancel_bg_color,
                                    onConfirm = {
                                        openLiveRoomFromMatch(it)
                                        loadUrlInFragment(fragment, link)
                                    },
                                    onCancel = {
                                    }
                                )
                            } else {
                                openLiveRoomFromMatch(it)
                                loadUrlInFragment(fragment, link)
                            }


                        }
                        "4" -> {
                            // Same confirmation rule as type "3", but confirming opens the agent
                            // page instead of binding.
                            if (it.linkAttr?.isDifferentZb == "1") {
                                MessageDialog.showStyledDialog(
                                    fragment.requireActivity(),
                                    title = "识别到 ${it.linkAttr?.zbName} 直播间代理码",
                                    message = "您扫描的二维码属于 ${it.linkAttr?.zbName} 直播间，继续操作将为您绑定改代理并切换至该直播间。",
                                    confirmText = "绑定并跳转",
                                    cancelText = "取消",
                                    confirmBgColor = R.color.checkout_confirm_bg_color,
                                    cancelBgColor = R.color.checkout_cancel_bg_color,
                                    onConfirm = {
                                        openLiveRoomFromMatch(it)
                                        IntentUtils.startAgentActivity(
                                            fragment.requireActivity(), link, VzanSPUtils.getEncryId())
                                    },
                                    onCancel = {
                                    }
                                )
                            } else {
                                IntentUtils.startAgentActivity(
                                    fragment.requireActivity(), link, VzanSPUtils.getEncryId())
                                openLiveRoomFromMatch(it)
                            }
                        }
                        "5" -> {
                            IntentUtils.startH5TopicLiveActivity(fragment.requireActivity(), link)
                            openLiveRoomFromMatch(it)
                        }
                        "6" -> {
                            // Unlike types "2" and "4", this passes the agent encry id rather than
                            // the user's.
                            IntentUtils.startAgentActivity(
                                fragment.requireActivity(),
                                link,
                                VzanSPUtils.getAgentEncryId()
                            )
                            openLiveRoomFromMatch(it)
                        }
                        else -> {
                        }
                    }
                } ?: run {
                    ToastUtil.showMessage("dataObj为null")
                }

            } else {
                // Shows the server's message when present, otherwise a generic error toast.
                result.msg?.run { ToastUtil.showMessage(this) } ?: ToastUtil.showMessage("接口异常")
            }
        }

    }



    /**
     * Clears only paging and loading state; room ids, tokens, playerType and customUserId keep
     * their values.
     */
    fun resetState() {
        pageIndex = 0
        loadingDone = false
        msgNotifyEnabled = false
    }

    /**
     * Hides the loading indicator without having shown it, and on failure emits nothing on
     * saveFlow, only a message.
     */
    fun getMsgSetting() {
        viewModelScope.launch {
            val args = hashMapOf<String, String>()
            args["appid"] = "shiguangyueji"
            val result = AppManager.getMsgSetting(args)
            hideLoading()
            if (result.isSuccess) {
                val bean = result.data as MsgSettingBean?
                bean?.let {
                    //保存订阅开关信息
                    VzanSPUtils.saveMsgSetting(it)

                    // Alerts count as enabled when the value is neither null nor "0". Example:
                    // current room "42" and a liveSubscribe entry with zbId "42" and subscribeFlag
                    // "1" emits false; no such entry emits true.
                    if (it.liveStreamAlertEnable != "0" && it.liveStreamAlertEnable != null) {
                        var thisRoomDialogDisable = false
                        val zbId =
                            LiveRoomNotificationUtils.getCurrentZbId()
                        // With no current room id the flag stays false, so true is emitted.
                        zbId?.run {
                            it.liveSubscribe?.forEach {
                                if (it.zbId == this@run && it.subscribeFlag == "1") {
                                    thisRoomDialogDisable = true
                                }
                            }
                        }
                        saveFlow.emit(!thisRoomDialogDisable)
                    } else {
                        saveFlow.emit(true)
                    }
                } ?: run {
                    saveFlow.emit(true)
                }

            } else {
                result.msg?.run { ToastUtil.showMessage(this) }
            }
        }
    }

    /**
     * 保存订阅消息信息
     */
    public fun saveMsgSetting(mMsgSettingBean: MsgSettingBean?) {
        // On success the returned settings are stored and JPush tags refreshed only when data is
        // non-null, but MessageEvent 655368 is posted either way.
        showLoading()
        viewModelScope.launch {
            // The appid is written into the caller's bean before it is serialized; a null bean
            // skips this.
            mMsgSettingBean?.appid = "shiguangyueji"
            val jsonStr = GsonUtils.toJsonString(mMsgSettingBean)
            LogUtils2.debug("=======json====${jsonStr}")
            val res = AppManager.saveMsgSetting(
                jsonStr
            )
            hideLoading()
            if (res.isSuccess) {
                res.data?.run {
                    //保存订阅开关信息
                    VzanSPUtils.saveMsgSetting(this)
                    //更新 Tags
                    JPushNotificationUtils.setTags()
                }
                EventBusHelper.post(MessageEvent(655368, null))
            } else {
                res.msg?.run { ToastUtil.showMessage(this) }
            }
        }
    }


    /**
     * Sends the path with the current room id, or an empty string when none is known; success
     * shows a toast and emits on topicLoginFlow, failure shows the server message.
     */
    public fun scanAppCode(path: String) {
        showLoading()
        viewModelScope.launch {
            val args = hashMapOf<String, String>()
            args["path"] = path
            args["zbId"] = LiveRoomNotificationUtils.getCurrentZbId() ?: ""
            val result = AppManager.scanAppCode(args)
            hideLoading()
            if (!result.isSuccess) {
                ToastUtil.showToast(result.msg)
            } else {
                ToastUtil.showToast("绑定成功")
                topicLoginFlow.emit(true)
            }
        }
    }




    /**
     * 弹出是否开启订阅通知弹窗
     */
    public fun showPushDialog(activity: FragmentActivity) {
        // The dialog result calls saveMsgSetting when isCancel is true; otherwise it only opens
        // the system notification settings, and only if the push channel is disabled.
        PushDialog.newInstance(object : PushDialog.OnResultListener {
            override fun onResult(bean: MsgSettingBean?, isCancel: Boolean) {

                //暂停推送的时候，启用一下
                if (JPushInterface.isPushStopped(AppContextHolder.getContext())) {
                    JPushInterface.resumePush(AppContextHolder.getContext())
                    viewModelScope.launch {
                        delay(500L)
                        JPushInterface.resumePush(AppContextHolder.getContext())
                    }
                }
                if (isCancel) {
                    saveMsgSetting(bean)
                } else {
                    //通知渠道未开启时，打开系统通知设置
                    if (!JPushNotificationUtils.isChannelEnabled()) {
                        JPushNotificationUtils.openNewMsgSystemNotification(
                            activity,
                            JPushNotificationUtils.jPushChannelId
                        )
                    }
                }
            }
        }).show(activity.supportFragmentManager, "PushDialog")
    }


    /**
     * 处理账号切换
     */
    public fun accountChanged(cookieVal: String) {
        // On success the new login is stored, loadingFlow emits true and MessageEvent 655379 is
        // posted; the emit and post happen even when the returned bean is null.
        showLoading()
        viewModelScope.launch {
            val args = hashMapOf<String, String>()
            args["cookieVal"] = cookieVal
            val result = AppManager.accountChanged(args)
            hideLoading()
            if (result.isSuccess) {
                val bean = result.dataObj as CookieBean?

                if (TextUtils.isEmpty(bean?.unionid)) {
                    bean?.unionid = VzanSPUtils.getUnionId()
                }

                //替换新账户
                bean?.run { VzanSPUtils.saveWZANLoginSuccess(this) }
                loadingFlow.emit(true)
                EventBusHelper.post(MessageEvent(655379, null))
            } else {
                ToastUtil.showToast(result.msg)
            }
        }
    }

    /**
     * Asks the server to recognize pasted share text, sending the user's encry id as cookieVal.
     */
    public fun getCommandRecognize(url: String) {
        showLoading()
        viewModelScope.launch {
            val args = hashMapOf<String, String>()
            args["url"] = url
            args["cookieVal"] = VzanSPUtils.getEncryId()
            // Only in the audit version, a url containing that digit sequence is replaced with a
            // fixed demo text and isDemo is set to "1".
            if (VzanSPUtils.isAuditVersion()) {
                if (url.contains("234314")) {
                    args["url"] = "1205583494 gjiIi%0&Lw%p6l3E6lK* 【示例直播，示例商家专出精品】开播了！复制文案到【示例直播】app打开观看"
                    args["isDemo"] = "1"
                }
            }
            val result = AppManager.getCommandRecognize(args)
            hideLoading()
            if (result.isSuccess) {
                val bean = result.dataObj as HistoryTopicBean?
                bean?.let {
                    // An empty url means liveUrl is opened directly; a non-empty url is handed to
                    // the screen through historyFlow. Both paths log and upload the event first.
                    if (it.url.isNullOrEmpty()) {
                        if (bean.liveUrl != null) {
                            LogUtils2.info(
                                tag2,
                                "&event=getCommandRecognize&url=" + bean.liveUrl + "&Recognize=" + url
                            )
                            LogUploadInfoUtils.uploadInfo(
                                7007,
                                "0",
                                0,
                                "&event=getCommandRecognize&url=" + bean.liveUrl + "&Recognize=" + url
                            )
                            // The method receives no fragment, so the page opens from whichever
                            // activity is currently on top of the stack.
                            IntentUtils.startH5TopicLiveActivity(
                                ActivityStackUtils.currentActivity(),
                                bean.liveUrl
                            )
                        } else {
                            ToastUtil.showMessage("接口异常")
                        }

                    } else {
                        LogUtils2.info(
                            tag2,
                            "&event=getCommandRecognize&url=" + bean.url + "&Recognize=" + url
                        )
                        LogUploadInfoUtils.uploadInfo(
                            7007,
                            "0",
                            0,
                            "&event=getCommandRecognize&url=" + bean.url + "&Recognize=" + url
                        )
                        historyFlow.emit(bean)
                    }

                } ?: ToastUtil.showMessage("接口异常")
            } else {
                // A failed request shows the server's message, or a generic error toast when there
                // is none.
                result.msg?.run {
                    ToastUtil.showMessage(this)
                } ?: ToastUtil.showMessage("接口异常")
            }
        }

    }


}
