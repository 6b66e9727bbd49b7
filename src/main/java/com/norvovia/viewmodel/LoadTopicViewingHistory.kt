/*
 * Requests one page of topic viewing history, sending the stored vz_encryid value as the cookie.
 * On success the list goes to viewingHistoryFlow. On failure the message goes to zbIdFlow and is
 * also shown as a toast.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.bean.HistoryTopicBean

/**
 * 获取话题最近点播记录
 */
 suspend fun HomeViewModel.requestTopicViewingHistory(pageIndex: Int, pageSize: Int) {
    val map = HashMap<String, String>()
    map["pageindex"] = pageIndex.toString()
    map["pagesize"] = pageSize.toString()
    map["cookieVal"] = PreferenceUtils.getString("vz_encryid", "")
    if (VzanSPUtils.isAuditVersion()) {
        map["isDemo"] = "1"
    }

     val data = AppManager.getTopicViewingHistory(map)
     // Only the first page hides the loading indicator; later pages leave it alone.
     if (pageIndex == 1){
         hideLoading()
     }
     if (data.isSuccess) {
         // Null data is emitted as an empty list, so collectors always get a value on success.
         if (data.dataObj != null) {
             viewingHistoryFlow.emit(data.dataObj as List<HistoryTopicBean>)
         } else {
             viewingHistoryFlow.emit(emptyList())
         }
     } else {
         val msg = data.msg
         if (msg != null) {
             zbIdFlow.emit( msg)
         } else {
             zbIdFlow.emit( "接口异常")
         }
         ToastUtil.show(data.msg)
     }
}
