/*
 * Sends a topic link and the stored encrypted id to a command-recognition request, uploads the raw
 * response as a log, and then picks how to open a topic dialog. A result with no url opens through
 * ShowTopicDialogSafe. A result with a url opens only for logged-in users; otherwise the link is
 * saved. Dialogs are launched on the main dispatcher, not in the caller's coroutine.
 */
package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.uploadtool.LogUploadInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun showH5TopicInDialog2(topicUrl: String, url: String, supportFragmentManager: FragmentManager){
    LogUtils2.log("=======打开话题弹窗==topicUrl=$topicUrl")
    val map = hashMapOf<String, String>()
    map["url"] = topicUrl
    map["cookieVal"] = VzanSPUtils.getEncryId()
    // Audit builds send fixed text and an isDemo flag instead of topicUrl.
    if(VzanSPUtils.isAuditVersion() && url.contains("234314")){
        //审核版本下对 appId=234314 改用演示口令
        map["url"] = "1205583494 gjiIi%0&Lw%p6l3E6lK* 【星河小铺，优选好物专出精品】开播了！复制文案到【星河小铺】app打开观看"
        map["isDemo"] = "1"
    }
    val baseResponse = AppManager.getCommandRecognize(map)

    try {
        // The try block swallows errors from serializing or uploading, so the dialog handling
        // still runs.
        LogUploadInfoUtils.uploadInfo(7007, "0", 0, "&event=getCommandRecognize&json="+com.vellevik.lib_base.utils.GsonUtils.toJsonString(baseResponse)+"&url"+"="+url)
    }catch (e: java.lang.Exception){

    }

    if (baseResponse.isSuccess) {
        val historyTopicBean = baseResponse.dataObj
        if (historyTopicBean != null) {
            // A null or empty url picks this branch. A null liveUrl skips the local log but is
            // still uploaded as text.
            if (historyTopicBean.url.isNullOrEmpty()) {
                val liveUrl = historyTopicBean.liveUrl
                if (liveUrl != null) {
                    LogUtils2.info(IntentUtils.TAG, "&event=getCommandRecognize&url=$liveUrl&Recognize=$url")
                }
                LogUploadInfoUtils.uploadInfo(7007, "0", 0, "&event=getCommandRecognize&url=${historyTopicBean.liveUrl}&Recognize=$url")
                CoroutineScope(Dispatchers.Main).launch {
                    ShowTopicDialogSafe(historyTopicBean, topicUrl, supportFragmentManager).run()
                }
            } else {
                LogUtils2.info(IntentUtils.TAG, "&event=getCommandRecognize&url=${historyTopicBean.url}&Recognize=$url")
                //缓存链接地址
                if (VzanSPUtils.isLoggedIn()) {//判断有无登录
                    CoroutineScope(Dispatchers.Main).launch {
                        showTopicDialog(historyTopicBean, topicUrl, supportFragmentManager)
                    }
                } else {
                    // The full url argument is saved here, not topicUrl.
                    VzanSPUtils.topicLoginPath = url
                }
            }
        }
    } else {
        // A failed response shows its message only in debug mode and is otherwise ignored.
        if (VzanSPUtils.isDebugMode()){
            ToastUtil.show(baseResponse.msg?:"msg:null")
        }
    }
}
