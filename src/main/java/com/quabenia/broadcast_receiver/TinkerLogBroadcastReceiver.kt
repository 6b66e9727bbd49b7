/*
 * Logs every extra of a patch log broadcast as one debug line.
 */
package com.quabenia.broadcast_receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quabenia.utils.TinkerUtils
import com.vellevik.lib_base.utils.LogUtils2

/**
 * 接收补丁安装过程的日志广播（action com.quabenia.broadcast_receiver.TINKER_LOG）并输出
 */
class TinkerLogBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent, or one without extras, is ignored.
        val extras = intent?.extras ?: return
        // Joins key=value pairs with &, for example step=2&code=0.
        val msg = extras.keySet().joinToString("&") { "$it=${extras.get(it)}" }
        LogUtils2.debug(TinkerUtils.TAG, "tinker log: $msg")
    }
}
