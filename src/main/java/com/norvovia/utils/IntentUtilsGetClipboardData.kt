/*
 * Reads the first clipboard item after a short delay and offers it once in a topic dialog on the
 * current FragmentActivity. The text is saved through VzanSPUtils before the dialog shows, so
 * repeating the same text later returns early and no dialog is shown again.
 */
package com.norvovia.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@SuppressLint("ServiceCast")
internal suspend fun getClipboardData() {
    var strCopy = ""
    LogUtils2.debug("=========判断剪切板===strCopy==1122121=")
    // The suspend delay waits 500 ms before the clipboard is read.
    delay(500)
    val clipboardManager =
        withContext(Dispatchers.Main) {
            AppContextHolder.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE)
                    as ClipboardManager
        }
    var clipData: ClipData? = null
    // A failed read only gets logged, and clipData stays null, so strCopy becomes "" and nothing
    // else happens.
    try {
        clipData = clipboardManager.primaryClip
    } catch (e: Exception) {
        LogUtils2.debug("======判断剪切板获取异常===" + e)
    }
    LogUtils2.debug(
        "=IntentUtils.getClipboardData()=========判断剪切板====${
            clipData?.itemCount
        }"
    )
    val item = clipData?.getItemAt(0)
    strCopy = item?.text?.toString()?.trim() ?: ""
    // Blank text and the literal text "null" are ignored.
    if (strCopy.length > 0 && strCopy != "null") {
        if (strCopy == VzanSPUtils.getH5TopicLive()) {
            return
        }
        // The text is saved before the activity check, so it counts as handled even when no dialog
        // can be shown.
        VzanSPUtils.putH5TopicLive(strCopy)
        try {
            var currentActivity = ActivityStackUtils.currentActivity()
            // A finishing or destroyed activity gets one more try after 1500 ms, and the function
            // gives up if that one is still unusable.
            if (currentActivity?.isFinishing() == true || currentActivity?.isDestroyed() == true) {
                delay(1500)
                currentActivity = ActivityStackUtils.currentActivity()
                if (currentActivity?.isFinishing() == true || currentActivity?.isDestroyed() == true) {
                    return
                }
            }
            LogUtils2.debug(
                "=IntentUtils.getClipboardData()=========判断剪切板==currentActivity222==${
                    currentActivity is FragmentActivity
                }"
            )

            // Only a FragmentActivity has the fragment manager the dialog needs, so other
            // activities show nothing.
            if (currentActivity is FragmentActivity) {
                LogUtils2.debug("=========判断剪切板===strCopy===${strCopy}")
                val fragmentManager = currentActivity.supportFragmentManager
                IntentUtils.showH5TopicInDialog(fragmentManager, strCopy)
            }
        } catch (e: Exception) {
            LogUtils2.debug("======判断剪切板===" + e)
        }
    }
}
