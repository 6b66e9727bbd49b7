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

class HomeViewModel : BaseViewModel() {

    // 项目列表，-100 表示不按该条件筛选
    fun getJdtProjectList(pageIndex: String, categoryId: Int, provinceCode: Int) {
        viewModelScope.launch {
            var map = HashMap<String, String>()
            map["pageIndex"] = pageIndex
            map["pageSize"] = "20"
            // -100 leaves the key out, so the server applies no category filter.
            if (categoryId != -100) {
                map["categoryId"] = categoryId.toString()
            }
            if (provinceCode != -100) {
                map["provinceCode"] = provinceCode.toString()
            }
            val ret = AppManager.getJdtProjectList(map)
            hideLoading()
            if (ret.isSuccess) {
                // Null records still emit an empty list, so collectors clear old items.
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
    fun getTopicByVouch(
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
            if (VzanSPUtils.getIsAuditVersion()) map["isDemo"] = "1"
            val ret = AppManager.getTopicByVouch(map)
            // Only the first page hides loading.
            if (pageIndex == 1) hideLoading()
            if (ret.isSuccess) {
                ret.dataObj?.let { topicListFlow.emit(it) } ?: topicListFlow.emit(emptyList())
            } else {
                // A failure message goes to zbIdFlow, not topicListFlow, so topic-list collectors
                // get no emission on failure; "接口异常" stands in when msg is null.
                ret.msg?.let { zbIdFlow.emit(it) } ?: zbIdFlow.emit("接口异常")
                ToastUtil.showMsg(ret.msg)
            }
        }
    }

    // 专题回看直播地址
    fun getTopicInfoByLiveUrl(url: String, type: Int) {
        viewModelScope.launch {
            val map = HashMap<String, String>()
            map["url"] = url
            // In the audit version, a url containing "234314" is replaced with a fixed share text
            // and sent with isDemo set.
            if (VzanSPUtils.getIsAuditVersion() && url.contains("234314")) {
                map["url"] =
                    "1205583494 gjiIi%0\u0026Lw%p6l3E6lK* 【乐享购，优选好物专出精品】开播了！复制文案到【乐享购】app打开观看"
                map["isDemo"] = "1"
            }
            val ret = AppManager.getTopicInfoByLiveUrl(map)
            hideLoading()
            if (ret.isSuccess) {
                ret.dataObj?.let { topicBean ->
                    when (type) {
                        // Only type 2 acts on the result; any other type does nothing after a
                        // successful call.
                        2 -> {
                            topicBean.liveUrl?.let { url ->
                                IntentUtils.startH5TopicLiveActivity(ActivityStackUtils.currentActivity(), url)
                                // Runs only when liveUrl is non-null; the stored zbid is what
                                // getTopicByVouch later sends as "zbid".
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
}
