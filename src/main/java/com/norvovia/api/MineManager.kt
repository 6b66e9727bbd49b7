package com.norvovia.api

import com.google.gson.JsonElement
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.requestResponse
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.utils.HttpParamsUtils.getHttpParams
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * 描述：个人中心相关API管理类
 */
object MineManager {

    const val CLIENT_ID = "75999"

    private val api by lazy { NetWorkHttpManager.create(PersonalCenterApi::class.java) }
    private val billUrl get() = "".trimEnd(*charArrayOf()).replace("://live-gw", "://bill")
    private val imasstApiUrl get() = "".trimEnd(*charArrayOf()).replace("zhibo-api", "imasstapi")
    val livePlayUrl get() = "".trimEnd(*charArrayOf()).replace("live-play", "")

    /**
     * 获取代理人信息
     */
    suspend fun getSalesManByCenter(userId: String) = requestResponse {
        return@requestResponse api.getSalesManByCenter(getHttpParams(hashMapOf("userId" to userId)))
    }

    suspend fun getMemberLevelDetail(userId: String) = requestResponse {
        return@requestResponse api.getMemberLevelDetail(getHttpParams(hashMapOf("userId" to userId)))
    }

    /**
     * 获取积分
     */
    suspend fun getUserIntegral(userId: String) = requestResponse {
        return@requestResponse api.getUserIntegral(getHttpParams(hashMapOf("userId" to userId)))
    }

    suspend fun getOrderListCount(userId: String) = requestResponse {
        val params = hashMapOf<String, Any>()
        params["state"] = 1
        params["deleteFlag"] = 0
        params["userId"] = userId
        params["clientId"] = CLIENT_ID
        api.getOrderListCount(getHttpParams(params))
    }

    /**
     * 获取个人中心布局
     */
    suspend fun getPersonCenterConfig(userId: String) = requestResponse {
        api.getPersonCenterConfig(getHttpParams(hashMapOf("userId" to userId)))
    }

    /**
     * 卡券人数
     */
    suspend fun getCouponCount(userId: String, ids: List<String>) = requestResponse {
        api.getCouponCount(getHttpParams(hashMapOf("userId" to userId, "coupons" to ids)))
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
        api.getPersonalUserInfo(getHttpParams(hashMapOf("userId" to userId)))
    }

    suspend fun checkAfterSalePhoneGray(zbId: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        try {
            val params = hashMapOf<String, Any>()
            params[""] = zbId
            params["names"] = "homepage,aftersale"
            api.isGray(getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun checkDramaGray(zbId: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        try {
            val params = hashMapOf<String, Any>()
            params[""] = zbId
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
            val params = hashMapOf<String, Any>()
            params["zbId"] = zbId
            params["userId"] = userId
            api.getUnreadStoreMessageCount(getHttpParams(params))
        }

    suspend fun getUnreadMessageCount(userId: String) = requestResponse {
        api.getUnreadMessageCount(getHttpParams(hashMapOf("userId" to userId)))
    }

    /**
     * 代理卡
     */
    suspend fun getAgentCardByAgentUserId(zbId: String, userId: String) = requestResponse {
        val params = hashMapOf<String, Any>()
        params["zbId"] = zbId
        params["userId"] = userId
        api.getAgentCardByAgentUserId(getHttpParams(params))
    }

    /**
     * 获取配置信息
     */
    suspend fun getSiteAttrs(zbId: String, attrIds: List<Int>) = requestResponse {
        val params = hashMapOf<String, Any>()
        params[""] = zbId
        params["attrIds"] = attrIds
        api.getSiteAttrs(getHttpParams(params))
    }

    /**
     * 是否有通知消息
     */
    suspend fun getLegacyMessageCount() = requestResponse {
        api.getLegacyMessageCount()
    }

    suspend fun checkPhoneAuth(clientId: String) = requestResponse {
        api.checkPhoneAuth(getHttpParams(hashMapOf("clientId" to clientId)))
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
        val params = hashMapOf<String, Any>()
        params["zbId"] = zbId
        params["pageNum"] = pageNum
        params["pageSize"] = pageSize
        if (!yid.isNullOrBlank()) params["yid"] = yid
        if (!startTime.isNullOrBlank()) params["startTime"] = startTime
        if (!endTime.isNullOrBlank()) params["endTime"] = endTime
        api.pageAfterSalePhone(getHttpParams(params))
    }

    /** 会员付费记录分页列表 */
    suspend fun getMemberPayRecord(zbId: String, userId: String) = requestResponse {
        api.getMemberPayRecord(
            getHttpParams(
                hashMapOf<String, Any>(
                    "zbId" to zbId,
                    "userId" to userId,
                    "pageNum" to 1,
                    "pageSize" to 100
                )
            )
        )
    }
}
