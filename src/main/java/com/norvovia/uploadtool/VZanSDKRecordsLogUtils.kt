/*
 * Sends log records as JSON to a sink URL that comes from a config endpoint and is cached in
 * shared preferences. doRecordsLog posts directly when the in-memory config has a non-empty URL
 * and MD5 and is not expired. Otherwise getSinkConfigInfoUrl fetches the config on an IO
 * coroutine, caches it when both fields are present, and then posts. The config lives in
 * sinkConfigInfoUrlBean, which is seeded from the cache when the object loads and cleared when the
 * user id changes.
 */
package com.norvovia.uploadtool

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

object VZanSDKRecordsLogUtils {
    private val TAG = "VZanSDKRecordsLogUtils"
    private val sp: SharedPreferences by lazy {
        AppContextHolder.b().getSharedPreferences(
            "APP_LOG_REPORTING",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Both callers and the fetch coroutine replace this, so its value can change between checks.
     */
    internal var sinkConfigInfoUrlBean: SinkConfigInfoUrlBean? = getCache()
    private var currentTpId: String? = null
    private var currentUid: String? = null

    init {
        // Starts as the stored user id, so a doRecordsLog call with any other uid discards the
        // cached config.
        this.currentUid = VzanSPUtils.getUserId()
    }

    /**
     * Returns null when nothing usable is cached, which makes the first doRecordsLog fetch a fresh
     * config.
     */
    private fun getCache(): SinkConfigInfoUrlBean? {
        val data = sp.getString("data", "") ?: ""
        return try {
            // An empty or "null" cache yields null here, which the cast turns into an exception
            GsonUtils.getGson().fromJson<Any?>(
                data,
                object : TypeToken<SinkConfigInfoUrlBean>() {}.type
            ) as SinkConfigInfoUrlBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getSinkConfigInfoUrl(tpId: String, uid: String, bean: VZanSDKLogBean) {
        CoroutineScope(Dispatchers.IO).launch {
            val params = HashMap<String, String>()
            params["topicId"] = "0"
            params["userId"] = "0"
            val url = "https://log-api.example/v1/common/sink_config"
            val response = AppManager.getSinkConfigInfo(url, params)

            if (response.isSuccess) {
                // The in-memory config is replaced even when the URL or MD5 is missing, but only
                // complete configs reach the cache.
                sinkConfigInfoUrlBean = response.dataBean as SinkConfigInfoUrlBean?
                val dataBean = response.dataBean as SinkConfigInfoUrlBean?
                if (dataBean != null
                    && !dataBean.ywSinkUrl.isNullOrEmpty()
                    && !dataBean.ywSinkMd5.isNullOrEmpty()
                ) {
                    setCache(dataBean)
                }
                // Unlike doRecordsLog, this path checks only that the URL is non-null, not the MD5
                // or expiry.
                if (null != this@VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean &&
                    null != this@VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean?.ywSinkUrl
                ) {
                    val sinkConfigInfoUrl =
                        this@VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean?.ywSinkUrl?:""
                    val data = GsonUtils.toJsonString(bean)
                    postUserTrackInfo(sinkConfigInfoUrl, data)
                } else {
                    LogUtils2.i(
                        TAG, "getSinkConfigInfoUrl 获取数据失败 eventType = " +
                                this@VZanSDKRecordsLogUtils.sinkConfigInfoUrlBean +
                                " msg = " + response.msg
                    )
                }
            } else {
                LogUtils2.i(TAG, "getSinkConfigInfoUrl 获取数据失败 eventType = msg = " + response.msg)
            }
        }
    }


    internal fun postUserTrackInfo(url: String,json: String) {
        LogUtils2.debug( "======提交后台日志==$json")
        CoroutineScope(Dispatchers.IO).launch {
            var data: String? = null
            try {
                // The body is the URL-encoded JSON: for example, a space becomes "+" and '{'
                // becomes "%7B".
                data = URLEncoder.encode(json, "UTF-8")
                val jsonmediaType = "text/plain; charset=utf-8".toMediaTypeOrNull()
                val body = data.toRequestBody(jsonmediaType)
                AppManager.postUserTrackInfo(url, body)
                LogUtils2.i(TAG, "doRecordsLog 提交数据成功 eventType = $data")
            } catch (e: Exception) {
                // Failures are only logged, and the record is not retried.
                LogUtils2.i(TAG, "doRecordsLog 提交数据失败eventType = $data msg = $e")
            }
        }
    }

    internal fun setCache(bean: SinkConfigInfoUrlBean) {
        val edit = sp.edit()
        val s = GsonUtils.toJsonString(bean)
        edit.putString("data", s)
        // apply writes asynchronously, so saving the cache does not block the IO coroutine.
        edit.apply()
    }


    fun doRecordsLog(tpId: String, uid: String, mVZanSDKLogBean: VZanSDKLogBean) {
        currentTpId = tpId
        // When the user changes, the config is dropped, so the next record triggers a fetch.
        if (currentUid != uid) {
            sinkConfigInfoUrlBean = null
            currentUid = uid
        }
        if (null != sinkConfigInfoUrlBean &&
            !sinkConfigInfoUrlBean?.ywSinkUrl.isNullOrEmpty() &&
            !sinkConfigInfoUrlBean?.ywSinkMd5.isNullOrEmpty()
            && sinkConfigInfoUrlBean?.isExpired()==false
        ) {
            val url: String = sinkConfigInfoUrlBean?.ywSinkUrl ?: ""
            //提交日志
            val json = GsonUtils.toJsonString(mVZanSDKLogBean)
            LogUtils2.i("doRecordsLog", "data=$json")
            postUserTrackInfo(url,json)
        } else {
            // The record goes through the fetch path, which posts it once the config arrives.
            getSinkConfigInfoUrl(currentTpId ?: "", currentUid ?: "", mVZanSDKLogBean)
        }
    }

     fun doRecordsLogSync(tpId: String, uid: String, data: VZanSDKLogBean) {
         // doRecordsLog already launches its own network work, so this only moves the config
         // checks off the caller's thread.
         CoroutineScope(Dispatchers.IO).launch {
             doRecordsLog(tpId, uid, data)
        }

     }


}
