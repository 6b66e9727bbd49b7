/*
 * Wraps the personal-center service as suspend calls that each return a response object. Most
 * calls build a parameter map, pass it through getHttpParams or getHttpAnyParams, and invoke the
 * lazily created PersonalCenterApi inside requestResponse. Some calls hand the work to request
 * functions that reach the same api and bill host through apiOf and billUrlOf. The two gray checks
 * skip requestResponse and catch errors themselves on the IO dispatcher. The only state held is
 * the lazy api instance.
 */
package com.norvovia.api

import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.requestResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.google.gson.Gson
import com.norvovia.utils.HttpParamsUtils.getHttpAnyParams
import com.norvovia.utils.HttpParamsUtils.getHttpParams
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 描述：个人中心相关API管理类
 */
object MineManager {

    const val CLIENT_ID = "75999"

    /**
     * Created on first access and then shared by every call here; the default lazy mode
     * synchronizes that first creation.
     */
    internal val api: PersonalCenterApi by lazy { NetWorkHttpManager.create(PersonalCenterApi::class.java) }
    private val billUrl get() = "".trimEnd('/').replace("://live-gw", "://bill")
    private val imasstApiUrl get() = "".trimEnd('/').replace("zhibo-api", "imasstapi")
    val livePlayUrl get() = "".trimEnd('/').replace("live-play", "")

    /** The request files next to this object reach the service and the bill host through these. */
    internal fun apiOf(): PersonalCenterApi = api

    /**
     * billUrl is a getter, so each call rebuilds the string rather than reading a stored value.
     */
    internal fun billUrlOf(): String = billUrl

    /**
     * 获取代理人信息
     */
    suspend fun getSalesManByCenter(userId: String) = requestResponse {
        return@requestResponse api.getSalesManByCenter(getHttpParams(hashMapOf("userId" to userId)))
    }

    suspend fun getMemberLevelDetail(zbId: String) = requestResponse {
        // The requestResponse receiver is passed on, so the helper runs in the same request scope
        // as this wrapper.
        return@requestResponse memberLevelDetail(this, zbId)
    }

    /**
     * 获取积分
     */
    suspend fun getUserIntegral(userId: String) = requestResponse {
        return@requestResponse api.getUserIntegralStatistics(getHttpParams(hashMapOf("userId" to userId)))
    }

    suspend fun getOrderListCount(zbId: String) = requestResponse {
        orderListCount(this, zbId)
    }

    /**
     * 获取个人中心布局
     */
    suspend fun getPersonCenterConfig(zbId: String) = requestResponse {
        personCenterConfig(this, zbId)
    }

    /**
     * 卡券人数
     */
    suspend fun getCouponCount(zbId: String, ids: List<String>) = requestResponse {
        getCouponCountRequest(zbId, ids)
    }

    suspend fun getUserMemberLevelInfo(userId: String) = requestResponse {
        api.getUserMemberLevelInfo(getHttpParams(hashMapOf("userId" to userId)))
    }

    suspend fun getUserLiveFocus(userId: String) = requestResponse {
        api.getUserLiveFocus(getHttpParams(hashMapOf("userId" to userId)))
    }

    /**
     * 获取个人信息
     */
    suspend fun getPersonalUserInfo(userId: String) = requestResponse {
        api.getUserInfo(getHttpParams(hashMapOf("userId" to userId)))
    }

    /**
     * Errors are handled here directly, and a failure comes back as a BaseResponse instead of
     * being thrown.
     */
    suspend fun checkAfterSalePhoneGray(zbId: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        try {
            val params = hashMapOf<String, String>()
            params["zbId"] = zbId
            // Both feature names go in one comma-separated value, so one request covers both
            // flags.
            params["names"] = "homepage,aftersale"
            api.isGray(getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If the coroutine was cancelled while the call failed, this throws, so a cancelled
            // caller gets no error response.
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Same flow as checkAfterSalePhoneGray, but it asks only for the drama flag.
     */
    suspend fun checkDramaGray(zbId: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        try {
            val params = hashMapOf<String, String>()
            params["zbId"] = zbId
            params["names"] = "drama"
            api.isGray(getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * 获取消息中心消息数量
     */
    suspend fun getUnreadStoreMessageCount(zbId: String, userId: String) =
        requestResponse {
            val params = hashMapOf<String, String>()
            params["zbId"] = zbId
            params["userId"] = userId
            // The interface has no own method for it: the blanked imasst host is called directly.
            api.getByUrl(imasstApiUrl, getHttpParams(params))
        }

    suspend fun getUnreadMessageCount(userId: String) = requestResponse {
        // Uses the same imasst host as the store message count, but sends only userId and no zbId.
        api.getByUrl(imasstApiUrl, getHttpParams(hashMapOf("userId" to userId)))
    }

    /**
     * 代理卡
     */
    suspend fun getAgentCardByAgentUserId(agentUserId: String, zbId: String) = requestResponse {
        getAgentCardByAgentUserIdRequest(agentUserId, zbId)
    }

    /**
     * 获取配置信息
     */
    suspend fun getSiteAttrs(zbId: String, attrIds: List<Int>) = requestResponse {
        // attrIds is stored as a List rather than joined into a string, and the map is sent as a
        // JSON body rather than as plain params.
        val params = hashMapOf<String, Any>()
        params["zbId"] = zbId
        params["attrIds"] = attrIds
        // A new Gson is built on each call, and the map is written as a UTF-8 JSON request body.
        api.getSiteAttrs(Gson().toJson(getHttpAnyParams(params)).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
    }

    /**
     * 是否有通知消息
     */
    suspend fun getLegacyMessageCount() = requestResponse {
        // Needs no ids; only the requestResponse receiver is passed to the helper.
        legacyMessageCount(this)
    }

    suspend fun checkPhoneAuth(zbId: String) = requestResponse {
        checkPhoneAuthRequest(zbId)
    }

    /**
     * 开通代理中心账号登录
     */
    suspend fun openAgentCenterAccountLogin(phone: String) = requestResponse {
        api.openAgentCenterAccountLogin(getHttpParams(hashMapOf("phone" to phone)))
    }

    suspend fun getAfterSalePhoneByIp(zbId: String) = requestResponse {
        api.getAfterSalePhoneByIp(getHttpParams(hashMapOf("zbId" to zbId)))
    }

    /** 售后手机号分页列表（明细） */
    suspend fun pageAfterSalePhone(
        zbId: String,
        yid: String? = null,
        startTime: String? = null,
        endTime: String? = null,
        pageNum: Int = 1,
        pageSize: Int = 100
    ) = requestResponse {
        // The map holds mixed value types because the page numbers stay Ints in the JSON body.
        val params = hashMapOf<String, Any>()
        params["zbId"] = zbId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        // Null or blank filters are left out of the body entirely. For example, yid = " " sends no
        // yid key, and with no other arguments the body holds only zbId, pageNum 1 and pageSize
        // 100.
        if (!yid.isNullOrBlank()) params["yid"] = yid
        if (!startTime.isNullOrBlank()) params["startTime"] = startTime
        if (!endTime.isNullOrBlank()) params["endTime"] = endTime
        api.getAfterSalePhonePage(Gson().toJson(getHttpAnyParams(params)).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
    }

    /** 会员付费记录分页列表 */
    suspend fun getMemberPayRecord(zbId: String, userId: String) = requestResponse {
        // Passes the receiver plus both ids, unlike the zbId-only helpers above.
        memberPayRecord(this, zbId, userId)
    }
}
