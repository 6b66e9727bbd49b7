/*
 * Wraps a caller's message, together with the stored nickname and user id, into an SDK log bean
 * tagged "-100". It then records the bean synchronously, but only while the stored record-log
 * switch is on; the bean is built either way.
 */
package com.norvovia.uploadtool

import com.vellevik.lib_base.utils.VzanSPUtils

//-100表示 APP统计事件
object LogUploadInfoUtils {
    @JvmStatic
    fun uploadInfo(type: Int, other: String?) {
        // Short form for events not tied to a room: topId becomes "0" and zbId becomes 0.
        uploadInfo(type, "0", 0, other)
    }

    @JvmStatic
    fun uploadInfo(eventType: Int, topId: String, zbId: Long, other: String?) {
        val nickName = VzanSPUtils.getNickname()
        val userId = VzanSPUtils.getUserId()
        val sdkLogBean = VZanSDKLogInfoVideoBean(0, 0, "", 0, "", other, "", "", emptyList())
        val dataBean =
            VZanSDKLogBean.createDataBean(
                eventType, "-100", sdkLogBean, nickName, userId, "", topId, zbId
            )
        // This check comes after the bean is built, so the stored values and the device
        // description are still read even when recording is off.
        if (VzanSPUtils.getIsRecordLogEnabled()) {
            VZanSDKRecordsLogUtils.doRecordsLogSync(topId, userId, dataBean)
        }
    }

    fun uploadStatistInfo(
        eventType: Int,
        topId: String,
        zbId: Long,
        isTopic: Int,
        playType: Int,
        streamId: String,
        message: String?
    ) {
        val userName = VzanSPUtils.getNickname()
        val userId = VzanSPUtils.getUserId()
        val logInfo = VZanSDKLogInfoVideoBean(0, 0, "", 0, "", message, "", "", emptyList())
        val dataBean = VZanSDKLogBean.createStaticDataBean(
            eventType,
            "-100",
            logInfo,
            userName,
            userId,
            "", // ip address
            topId,
            zbId,
            isTopic,
            playType,
            streamId
        )
        if (VzanSPUtils.getIsRecordLogEnabled()) {
            // Unlike uploadInfo, the record call gets "0" as its first argument, and topId travels
            // only inside the bean.
            VZanSDKRecordsLogUtils.doRecordsLogSync("0", userId, dataBean)
        }
    }
}
