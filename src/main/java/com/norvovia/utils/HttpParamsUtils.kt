/*
 * Adds common identity, version, timestamp and signature fields to HTTP request parameters, and
 * builds the matching request headers. getHttpParams and getHttpAnyParams write these fields into
 * the caller's map and read one timestamp that they use for both the timestamp field and the sign.
 * getSign builds its own map of the signed fields and locks the shared SignUtils instance while it
 * sets the key and signs. getHttpHeader returns a new header map built from stored token and
 * channel values.
 */
package com.norvovia.utils

import com.efs.sdk.base.core.util.PackageUtil
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils
import com.vellevik.live.publisher.SignUtils

/**
 * 描述：单例模式参数生成Helper
 */
object HttpParamsUtils {
    /**
     * 签名工具类实例
     */
    val mSignUtils: SignUtils = SignUtils()


    /**
     * 获取签名
     *
     * @param timestamp
     * @return
     */
    fun getSign(timestamp: String): String {
        //由参数名和参数值组成的字符串(除去sign)
        val map: HashMap<String, String> = HashMap<String, String>()
        // Only these five fields are signed. The caller's other params and appid are not part of
        // the sign.
        map["uid"] = VzanSPUtils.getUnionId()
        map["deviceType"] = getDeviceType()
        map["versionCode"] = PackageUtil.getAppVersionCode(AppContextHolder.getAppContext())
        map["timestamp"] = timestamp
        map["platform"] = "android_vzanlive"
        // This local has the same name as the object's field and points to the same shared
        // instance.
        val mSignUtils: SignUtils = mSignUtils
        // The key is the version code followed directly by the timestamp, with no separator. For
        // example, version "120" and timestamp "1000" give the key "1201000". It is reset on every
        // call; the lock keeps it in effect until this call's sign is made.
        synchronized(mSignUtils) {
            mSignUtils.setKey(PackageUtil.getAppVersionCode(AppContextHolder.getAppContext()) + timestamp)

            val apiSign = mSignUtils.getSign(map)

            return apiSign
        }
    }

    /**
     * 得到时间戳
     *
     * @return
     */
    fun getTimeStamp(): String {
        // This is the millisecond count as a decimal string.
        val date: String = System.currentTimeMillis().toString() + ""
        return date
    }

    /**
     * 设备类型
     *
     * @return
     */
    fun getDeviceType(): String {
        return "1"
    }

    /**
     * 通用参数
     *
     * @param params
     * @return
     */
    fun getGeneralParams(params: HashMap<String, String>): HashMap<String, String> {
        // This changes the caller's map in place and replaces any appid it already holds.
        params.put("appid", AppContextHolder.getAppContext().getPackageName())
        return params
    }



    /**
     * @param params
     * @return
     */
    fun getHttpParams(params: HashMap<String, String>): HashMap<String, String> {
        // The timestamp is read once so that the timestamp field and the key inside getSign match.
        val timeStamp = getTimeStamp()
        params.put("uid", VzanSPUtils.getUnionId())
        params.put("deviceType", getDeviceType())
        params.put("versionCode", PackageUtil.getAppVersionCode(AppContextHolder.getAppContext()))
        params.put("timestamp", timeStamp)
        // getSign builds its own map, so the order of these puts does not change the sign. Any
        // caller values under these keys are overwritten.
        params.put("sign", getSign(timeStamp))
        params.put("platform", "android_vzanlive")
        params.put("appid", AppContextHolder.getAppContext().getPackageName())
        return params
    }


    /**
     * This works like getHttpParams but for maps whose values may be of any type.
     */
    fun getHttpAnyParams(params: HashMap<String, Any>): HashMap<String, Any> {
        val timeStamp = getTimeStamp()
        params.put("uid", VzanSPUtils.getUnionId())
        params.put("deviceType", getDeviceType())
        params.put("versionCode", PackageUtil.getAppVersionCode(AppContextHolder.getAppContext()))
        params.put("timestamp", timeStamp)
        params.put("sign", getSign(timeStamp))
        params.put("platform", "android_vzanlive")
        params.put("appid", AppContextHolder.getAppContext().getPackageName())
        return params
    }

    fun getHttpHeader(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map.put("Authorization", "Bearer " + VzanSPUtils.getToken())
        map.put("wxappid", "YOUR_WX_APP_ID")
        map.put("packagename", AppContextHolder.getAppContext().getPackageName())
        map.put("appname", "shiguangyueji")
        map.put("uniqueType", "Android")
        map.put("appchannel", AppInitUtils.getUMChannelName())

        // The stored value is the header name, not its content. If it is blank, the header is left
        // out.
        var key = VzanSPUtils.getKey2()
        if (!key.isBlank()) {
            map.put(key, VzanSPUtils.getEncryId())
        }

        return map
    }

}
