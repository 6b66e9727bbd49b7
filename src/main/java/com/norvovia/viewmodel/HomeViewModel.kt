/*
 * Backs the home screen: each public loader starts a coroutine in viewModelScope, calls an
 * AppManager endpoint and publishes the result on one of the lazily created flows that screens
 * collect, usually with a toast on failure. Loaders that call showLoading pair it with hideLoading
 * once the response arrives, and paged topic loads do so only for page 1. The push-setting path
 * chains calls: getAppBroadcastReminderSwitch calls getMsgSetting, which stores the settings,
 * adjusts JPush tags and may call saveMsgSetting. Most flows are MutableSharedFlow with no replay,
 * so a result emitted while nothing collects is dropped and screens must start collecting before
 * calling a loader.
 */
package com.norvovia.viewmodel

import androidx.lifecycle.viewModelScope
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.utils.IntentUtils
import kotlinx.coroutines.launch
import java.util.HashMap
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.LiveSubscribeBean
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.bean.BroadcastReminderSwitchBean
import com.norvovia.bean.BusinessManagerInfoBean
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.bean.JdtAreaBean
import com.norvovia.bean.JdtCategoryBean
import com.norvovia.bean.JdtShopLinkBean
import com.norvovia.bean.recordsBean
import com.norvovia.dialog.PushDialog
import com.norvovia.utils.ClusterType
import com.norvovia.utils.JPushNotificationUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.ArrayList
import java.util.HashSet

/**
 * Holds per-screen state in plain mutable fields plus one flow per result type; none of the flows
 * is created until first accessed.
 */
class HomeViewModel : BaseViewModel() {

    var pushEnabled : Boolean = false
    var subscribeEnabled : Boolean = false
    var reminderEnabled : Boolean = false
    var mallOpen : Boolean = false
    var roomId: String? = ""

    var domainName: String? = ""
    var shopId: String? = ""
    var topicUrl: String?  = ""
    /**
     * Emits true whenever getMsgSetting decides the push switch needs the user's attention; it
     * does not carry the switch state itself.
     */
    val switchFlow by lazy { createSwitchFlow() }

    val domainFlow by lazy { createDomainFlow() }
    val viewingHistoryFlow by lazy { createViewingHistoryFlow() }

    val topicListFlow by lazy { createTopicListFlow() }
    val zbIdFlow by lazy { createZbIdFlow() }
    val topicInfoFlow by lazy { createTopicInfoFlow() }
    val appInsetsFlow by lazy { createAppInsetsFlow() }

    val recordsFlow by lazy { createRecordsFlow() }
    val categoryFlow by lazy { createCategoryFlow() }
    val areaFlow by lazy { createAreaFlow() }

    /**
     * -100 is the no-filter sentinel checked in requestJdtProjectList, so these defaults make
     * getJdtProjectList send no category or province filter.
     */
    var pageIndex = -100
    var pageSize = -100
    /**
     * Read once when the ViewModel is built; later changes to the stored preference are not seen
     * by this instance.
     */
    var vzanSwitch: Boolean = VzanSPUtils.isManageHomeGridLayout()

    val shopLinkFlow by lazy { createShopLinkFlow() }
    val businessInfoFlow by lazy { createBusinessInfoFlow() }
    
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    val cacheDuration = 24 * 60 * 60 * 1000L // 24小时（毫秒）
    var pageMode : Int = 1
    /**
     * 加载京东列表
     */
    fun getJdtAreaList() {
        viewModelScope.launch {
            val response = AppManager.getJdtAreaList()
            // Collectors always get a list here: a missing body and a failed call both become an
            // empty list, and only the failure also shows a toast.
            if (response.isSuccess) {
                val bean = response.getDataBean()
                if (bean != null) {
                    areaFlow.emit(bean)
                } else {
                    areaFlow.emit(emptyList())
                }
            } else {
                areaFlow.emit(emptyList())
                response.msg?.let { ToastUtil.showToast(it) }
            }

        }
    }

    /**
     * 加载京东列表
     */
    fun getJdtCategoryList() {
        viewModelScope.launch {
            val response = AppManager.getJdtCategoryList()
            if (response.isSuccess) {
                // filterNotNull drops null entries, so a server list of [a, null, b] is emitted as
                // [a, b].
                val bean = response.getDataBean()?.filterNotNull()
                if (bean != null) {
                    categoryFlow.emit(bean)
                } else {
                    categoryFlow.emit(emptyList())
                }
            } else {
                categoryFlow.emit(emptyList())
                response.msg?.let { ToastUtil.showToast(it) }
            }

        }
    }

    /**
     * 加载京东列表
     */
    fun getJdtProjectList(pageIndex: String, index: Int = this.pageIndex, size: Int = this.pageSize) {
        showLoading()
        viewModelScope.launch {
            // The request body below does the work; this method only shows loading first.
            requestJdtProjectList(pageIndex, index, size)
        }
    }

    /**
     * 加载京东店铺链接
     */
    fun getJdtShopLink() {

        showLoading()
        viewModelScope.launch {
            val response = AppManager.getJdtShopLink()
            hideLoading()
            // isok is compared with true because it is nullable, and null counts as failure; on
            // failure nothing is emitted, so the StateFlow keeps its previous value, starting with
            // null.
            if (response.isok == true) {
                shopLinkFlow.emit(response.getDataBean())
            } else {
                response.msg?.let { ToastUtil.showToast(it) }
            }
        }
    }



    fun showPushDialog(activity: FragmentActivity) {

        PushDialog.newInstance(object : PushDialog.OnResultListener {
            // A stopped JPush service is resumed first in either case. isTiming then chooses the
            // path: false only checks the notification channel, true posts the chosen setting,
            // which may be null.
            override fun onResult(bean: MsgSettingBean?, isTiming: Boolean) {
                // 推送已停止时恢复推送
                if ( JPushInterface.isPushStopped(
                        AppContextHolder.getContext()
                    ) ) {
                    JPushInterface.resumePush(
                        AppContextHolder.getContext()
                    )
                    viewModelScope.launch {
                        resumePushAfterDelay()
                    }

                }

                if (!isTiming) {
                    // 检查通知渠道是否开启
                    if ( !JPushNotificationUtils.isChannelEnabled ) {
                        // 提示去开启通知渠道
                        JPushNotificationUtils.openNewMsgSystemNotification( activity, JPushNotificationUtils.jPushChannelId );
                    }
                } else {
                    saveMsgSetting(bean)
                }
            }
        }).show(activity.supportFragmentManager, "PushDialog")
    }

    fun getMsgSetting() {
        viewModelScope.launch {
            val par: HashMap<String, String> = HashMap()
            // The only parameter sent is this fixed appid.
            par["appid"] = "shiguangyueji"
            val response = AppManager.getMsgSetting(par)
            hideLoading()
            if (response.isSuccess) {
                val data: MsgSettingBean? = response.data
                if (data != null) {
                    // The settings are stored locally before any branch runs, so the stored copy
                    // is updated even when the master switch turns out to be off.
                    VzanSPUtils.saveMsgSetting(data)

                    // The master switch counts as off when liveStreamAlertEnable is "0" or absent;
                    // only other values reach the subscription logic below.
                    val gb = data.liveStreamAlertEnable == "0" || data.liveStreamAlertEnable == null

                    // 总开关关闭：清除 tag
                    if (gb) {
                        // Clears every JPush tag, using sequence 1, so no per-room tag stays set
                        // while alerts are off.
                        JPushInterface.cleanTags(
                            AppContextHolder.getContext(), 1
                        )
                        switchFlow.emit(true)
                        return@launch
                    }

                    // --- 以下逻辑只有在总开关打开时才会被执行 ---

                    // 已有订阅记录
                    if (!data.liveSubscribe.isNullOrEmpty()) {
                        val zbId = LiveRoomNotificationUtils.getZbId()
                        // Subscribed means some entry has the current zbId and subscribeFlag "1".
                        // For example, with zbId "A" and entries [(A, "1")], nothing is emitted if
                        // the channel is enabled and true is emitted if it is disabled; with [(A,
                        // "0")] true is always emitted.
                        var subscribed = false
                        if (zbId != null) {
                            data.liveSubscribe?.forEach {
                                if (it.zbId == zbId && it.subscribeFlag == "1") {
                                    subscribed = true
                                }
                            }
                        }
                        JPushNotificationUtils.setTags(false)
                        if (subscribed) {
                            if ( !JPushNotificationUtils.isChannelEnabled ) {
                                switchFlow.emit(true)
                            }
                        } else {
                            switchFlow.emit(true)
                        }
                        return@launch
                    }

                    // 兼容潇洒旧数据：空订阅时为当前直播间补上订阅
                    LogUtils2.debug("==========兼容潇洒旧数据=======")
                    // Reached only when the master switch is on and the subscription list is null
                    // or empty. With a known zbId, the JPush tags are set to that zbId alone, an
                    // entry built from "1" and zbId is appended and the whole setting is posted
                    // back. Without a zbId nothing happens, and this path never emits on
                    // switchFlow.
                    val zbId = LiveRoomNotificationUtils.getZbId()
                    if (zbId != null) {
                        val tags = HashSet<String>()
                        tags.add(zbId)
                        JPushInterface.setTags(AppContextHolder.getContext(), 1, tags)
                        if (data.liveSubscribe == null) {
                            data.liveSubscribe = ArrayList()
                        }
                        data.liveSubscribe?.add(LiveSubscribeBean("1", zbId))
                        saveMsgSetting(data)
                    }
                } else{
                    // A successful response with no body also asks the user to check the switch.
                    switchFlow.emit(true)
                }


            }else {
                response.msg?.let { ToastUtil.showToast(it) }
            }

        }
    }

    /**
     * 加载推荐话题列表
     */
    fun getTopicByVouch(index: Int,size:Int) {
        // Only the first page shows the loading indicator, matching the page-1-only hideLoading in
        // requestTopicByVouch, so loading more pages shows no indicator.
        if (index == 1)
            showLoading()

        viewModelScope.launch {
            requestTopicByVouch(index,size)
        }
    }


    /**
     * 根据liveUrl获取话题信息
     */
    fun getTopicInfoByLiveUrl(url: String,registeredType:Int) {

        showLoading()

        viewModelScope.launch {
            requestTopicInfoByLiveUrl(url,registeredType)
        }
    }

    /**
     * 加载首頁观看历史话题列表
     */
    fun getTopicViewingHistory(index: Int,size:Int) {
        if (index == 1)
            showLoading()
        viewModelScope.launch {
            requestTopicViewingHistory(index,size)
        }
    }


    /**
     * 检查商城功能是否开通
     * @param zbid 主播ID
     */
    fun isAppMallOpen(zbid:String){
        if(ClusterType.fromValue("2") == ClusterType.STYLE_3){
            return
        }
        viewModelScope.launch {
            loadAppMallOpen(zbid)
        }
    }



    /**
     * 检查是否全屏显示
     */
    fun isFullscreen() {
        showLoading()
        viewModelScope.launch {
            val map = HashMap<String, String>()
            // The stored vz_encryid value is sent as the cookieVal parameter, with an empty string
            // when none is stored.
            map["cookieVal"] = PreferenceUtils.getString("vz_encryid","")

            val simpleResult = AppManager.isFullscreen(map)
            hideLoading()
            if (simpleResult.isSuccess) {
                // h5FullScreen ends up true only when the call succeeds and dataObj is exactly
                // true; a null value or any failure resets it to false.
                VzanSPUtils.h5FullScreen = simpleResult.dataObj == true
            } else {
                VzanSPUtils.h5FullScreen = false
            }
        }
    }

    fun saveMsgSetting(msgSetting: MsgSettingBean?) {
        showLoading()
        viewModelScope.launch {
            requestSaveMsgSetting(msgSetting)
        }
    }

    /**
     * 获取业务管理者信息
     */
    fun businessManagerInfo() {
        viewModelScope.launch {
            val response = AppManager.businessManagerInfo()
            if (response.isok == true) {
                businessInfoFlow.emit(response.getDataBean())
            } else {
                response.msg?.let { ToastUtil.showToast(it) }
                // On failure the same default bean used as the StateFlow's initial value is
                // emitted, so collectors fall back to that state.
                businessInfoFlow.emit(BusinessManagerInfoBean("1"))
            }
        }
    }

    fun getAppBroadcastReminderSwitch(){
        viewModelScope.launch {
            val par: HashMap<String, String> = HashMap()
            LiveRoomNotificationUtils.getZbId()?.let { par["zbid"] = it }

            val response = AppManager.getAppBroadcastReminderSwitch(par)
            hideLoading()
            if (response.isSuccess) {
                val data: BroadcastReminderSwitchBean? = response.getDataBean()
                // The message settings are fetched only when the server reports the reminder
                // switch as true; a null body or false does nothing.
                if (data != null && data.appBroadcastReminderSwitch == true) {
                   getMsgSetting()
                }
            }else {
                response.msg?.let { ToastUtil.showToast(it) }
            }

        }
    }


    fun getDomain() {

        showLoading()

        viewModelScope.launch {

            val par: HashMap<String, String> = HashMap()
            LiveRoomNotificationUtils.getZbId()?.let { par["zbId"] = it }

            val response = AppManager.getDomain(par)
            hideLoading()
            if (response.isSuccess) {
                val data: String? = response.dataObj
                // A fresh domain is stored and emitted. A success without data or a failed call
                // emits the last stored domain instead, so collectors still receive a value.
                if (data != null) {
                    VzanSPUtils.setDomainUrl(data)
                    domainFlow.emit(data)
                } else {
                    domainFlow.emit(VzanSPUtils.getDomainUrl())
                }
            } else {
                domainFlow.emit(VzanSPUtils.getDomainUrl())
                ToastUtil.showMessage(response.msg)
            }
        }
    }

    companion object {

        /**
         * These factories return a new flow on every call, so each ViewModel instance gets its own
         * flows instead of sharing companion state.
         */
        private fun createTopicListFlow() = MutableSharedFlow<List<HistoryTopicBean>>()
        private fun createViewingHistoryFlow() = MutableSharedFlow<List<HistoryTopicBean>>()
        private fun createZbIdFlow() = MutableSharedFlow<String>()
        private fun createBusinessInfoFlow() = MutableStateFlow<BusinessManagerInfoBean?>(BusinessManagerInfoBean("1"))
        private fun createDomainFlow() = MutableSharedFlow<String>()
        private fun createAreaFlow() = MutableSharedFlow<List<JdtAreaBean>>()
        private fun createCategoryFlow() = MutableSharedFlow<List<JdtCategoryBean>>()
        private fun createRecordsFlow() = MutableSharedFlow<List<recordsBean>>()
        private fun createShopLinkFlow() = MutableStateFlow<JdtShopLinkBean?>(null)

        private fun createAppInsetsFlow() = MutableSharedFlow<ApplyWindowInsetsBean>()
        private fun createSwitchFlow() = MutableSharedFlow<Boolean>()
        private fun createTopicInfoFlow() = MutableSharedFlow<HistoryTopicBean>()
    }




    // 项目列表，-100 表示不按该条件筛选
    private fun requestJdtProjectList(pageIndex: String, categoryId: Int, provinceCode: Int) {
        viewModelScope.launch {
            var map = HashMap<String, String>()
            map["pageIndex"] = pageIndex
            // The page size sent is always 20, whatever size the caller passed. The caller's index
            // and size arguments become the categoryId and provinceCode filters: with categoryId 5
            // and provinceCode -100, the map holds pageIndex, pageSize 20 and categoryId 5 only.
            map["pageSize"] = "20"
            if (categoryId != -100) {
                map["categoryId"] = categoryId.toString()
            }
            if (provinceCode != -100) {
                map["provinceCode"] = provinceCode.toString()
            }
            val ret = AppManager.getJdtProjectList(map)
            hideLoading()
            if (ret.isSuccess) {
                // A success whose body or records are null emits an empty list, so the list screen
                // is always cleared or replaced.
                ret.dataBean?.records?.let { liveRoomDTOList ->
                    recordsFlow.emit(liveRoomDTOList)
                } ?: recordsFlow.emit(emptyList())
            } else {
                recordsFlow.emit(emptyList())
                ToastUtil.showMsg(ret.msg)
            }
        }
    }


    // 专题回看
    private fun requestTopicByVouch(
        pageIndex: Int,
        pageSize: Int,
    ) {
        viewModelScope.launch {
            val map = HashMap<String, String>()
            map["pageindex"] = pageIndex.toString()
            map["pagesize"] = pageSize.toString()
            map["cookieVal"] = PreferenceUtils.getString("vz_encryid", "")
            LiveRoomNotificationUtils.getZbId()?.let {
                map["zbid"] = it
            }
            // Audit builds add isDemo=1 to the request.
            if (VzanSPUtils.isAuditVersion()) map["isDemo"] = "1"
            val ret = AppManager.getTopicByVouch(map)
            if (pageIndex == 1) hideLoading()
            if (ret.isSuccess) {
                ret.dataObj?.let { topicListFlow.emit(it) } ?: topicListFlow.emit(emptyList())
            } else {
                // On failure the server message, or a fixed fallback text when there is none, is
                // emitted on zbIdFlow rather than topicListFlow.
                ret.msg?.let { zbIdFlow.emit(it) } ?: zbIdFlow.emit("接口异常")
                ToastUtil.showMsg(ret.msg)
            }
        }
    }

    // 专题回看直播地址
    private fun requestTopicInfoByLiveUrl(url: String, type: Int) {
        viewModelScope.launch {
            val map = HashMap<String, String>()
            map["url"] = url
            // In audit builds a URL containing this digit sequence is swapped for a fixed demo
            // share text and flagged with isDemo=1.
            if (VzanSPUtils.isAuditVersion() && url.contains("234314")) {
                map["url"] =
                    "1205583494 gjiIi%0\u0026Lw%p6l3E6lK* 【乐享购，优选好物专出精品】开播了！复制文案到【乐享购】app打开观看"
                map["isDemo"] = "1"
            }
            val ret = AppManager.getTopicInfoByLiveUrl(map)
            hideLoading()
            if (ret.isSuccess) {
                ret.dataObj?.let { topicBean ->
                    when (type) {
                        2 -> {
                            topicBean.liveUrl?.let { url ->
                                IntentUtils.startH5TopicLiveActivity(ActivityStackUtils.currentActivity(), url)
                                topicBean.zbId?.let { LiveRoomNotificationUtils.updateZbId(it) } //更新zbid
                            }
                        }
                    }
                } ?: ToastUtil.showToast("接口异常")
            } else {
                ret.msg?.let {
                    ToastUtil.showToast(it)
                } ?: ToastUtil.showToast("接口异常")
            }
        }
    }

    // Names the screens call.
    fun checkAppMallOpen(zbid: String) = isAppMallOpen(zbid)
    fun loadTopicInfoByLiveUrl(url: String, type: Int) = getTopicInfoByLiveUrl(url, type)
    fun loadDomain() = getDomain()
    fun loadTopicByVouch(index: Int, size: Int) = getTopicByVouch(index, size)
    /**
     * Uses the -100 defaults for index and size, so the project list is loaded without category or
     * province filters.
     */
    fun loadJdtProjects(pageIndex: String) = getJdtProjectList(pageIndex)
    fun loadBusinessManagerInfo() = businessManagerInfo()
    fun loadJdtShopLink() = getJdtShopLink()
    fun loadJdtCategories() = getJdtCategoryList()
    fun loadJdtAreas() = getJdtAreaList()
    fun checkFullscreen() = isFullscreen()
    fun loadTopicViewingHistory(index: Int, size: Int) = getTopicViewingHistory(index, size)
}
