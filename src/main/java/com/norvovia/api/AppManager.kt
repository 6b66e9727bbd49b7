/*
 * Routes the app's server calls through one object that owns a single LiveApiService, built on the
 * first read of api and reused afterwards. Nearly every suspend method moves to Dispatchers.IO and
 * makes one call. That call goes either straight to the service, with the reply passed through
 * withFailureMessage, or to a request function of the same package. Exceptions come back as an
 * error BaseResponse, while cancellation is rethrown so the calling coroutine stops. getLoginInfo
 * and getWxAccessToken differ: they return the raw body on the caller's context and let exceptions
 * propagate. getApiOf and CoroutineScope.requireApi hand out the same shared service.
 */
package com.norvovia.api

import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.bean.LiveItemBean
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.BroadcastReminderSwitchBean
import com.norvovia.bean.BusinessManagerInfoBean
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.bean.IsNewLoginBean
import com.norvovia.bean.JdtAreaBean
import com.norvovia.bean.JdtCategoryBean
import com.norvovia.bean.JdtProjectListBean
import com.norvovia.bean.JdtShopLinkBean
import com.norvovia.bean.JoinJdtBean
import com.norvovia.bean.LoginInfoEntity
import com.norvovia.bean.NewUserBean
import com.norvovia.bean.TinkerUpdateInfo
import com.norvovia.bean.TopicAttrBean
import com.norvovia.bean.WxAccessTokenBean
import com.norvovia.bean.WxTokenBean
import com.norvovia.uploadtool.SinkConfigInfoUrlBean
import com.norvovia.utils.HttpParamsUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

/**
 * 接口请求统一入口：在 IO 线程发起请求，失败时转换为错误响应。
 */
object AppManager {
    /**
     * Asks NetWorkHttpManager to build an implementation of LiveApiService. Being private, it runs
     * only from the lazy initializer below, so the cost comes with the first request and not when
     * the object loads.
     */
    private fun createApiService(): LiveApiService {
        return NetWorkHttpManager.create(LiveApiService::class.java)
    }

    /**
     * Kotlin's lazy defaults to synchronized mode, so concurrent first reads from several threads
     * still create just one service. If createApiService throws, no value is stored and the next
     * read of api tries again.
     */
    private val apiServiceLazy = lazy { createApiService() }

    /**
     * Every direct service call reads through this getter. The first read creates the service on
     * whatever thread makes it; for wrappers that call api inside withContext, that is an IO
     * thread.
     */
    val api: LiveApiService
        get() = apiServiceLazy.value

    /** The request files next to this object reach the service through these two. */
    val instance: AppManager get() = this

    /**
     * Whatever AppManager is passed, the result is the one shared service, because an object has a
     * single instance.
     */
    fun getApiOf(manager: AppManager): LiveApiService = manager.api

    /**
     * Unlike the wrappers below, this neither switches dispatcher nor catches anything. It runs on
     * the caller's context, returns the LoginInfoEntity body rather than a BaseResponse, and any
     * exception from the call reaches the caller.
     */
    suspend fun getLoginInfo(params: Map<String, String>): LoginInfoEntity {
        return api.getWxUserInfo(params)
    }

    suspend fun getWxToken(params: Map<String, String>): BaseResponse<WxTokenBean> {
        // withContext suspends the caller until the block finishes on the IO pool and returns the
        // block's value. That value is either the processed reply or the converted error.
        return withContext(Dispatchers.IO) {
            try {
                api.getWxToken(params).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // ensureActive checks the withContext scope. If the job was cancelled while the
                // call failed with some other exception, it throws cancellation here instead, so a
                // cancelled caller never receives a result.
                ensureActive()
                // Example: an IOException thrown by the call lands here, and the caller receives
                // it as a BaseResponse<WxTokenBean> value instead of a thrown exception.
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 是否存在邀请关系
     * @return BaseResponse<Boolean>
     */
    suspend fun hasInviteRelation(): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                // The service call takes no arguments, so nothing from the caller is sent here.
                api.hasInviteRelation().withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 应用商城是否开启
     * @param param HashMap<String, String>
     * @return BaseResponse<ShopSwitchBean>
     */
    suspend fun isAppMallOpen(param: HashMap<String, String>): BaseResponse<ShopSwitchBean> {
        return withContext(Dispatchers.IO) {
            try {
                // Inside the withContext block, this is the CoroutineScope and not AppManager. The
                // call therefore binds to an extension whose receiver is that scope.
                this.requestIsAppMallOpen(param)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 判断当前专题是否横屏
     * @param params HashMap<String, String>
     * @return BaseResponse<Boolean>
     */
    suspend fun isFullscreen(params: HashMap<String, String>): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            try {
                // The request is built by requestIsFullscreen (RequestIsFullscreen.kt).
                requestIsFullscreen(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 判断是否为新用户
     * @return BaseResponse<IsNewLoginBean>
     */
    suspend fun isNewLogin(): BaseResponse<IsNewLoginBean> {
        return withContext(Dispatchers.IO) {
            try {
                // Takes no input; the request is built entirely by requestIsNewLogin.
                requestIsNewLogin()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 是否使用原生播放器
     */
    suspend fun isUserNativePlayer(
        groupId: String, userId: String, topicId: String,
        appVersion: String, libApiVersion: String, deviceType: String,
        deviceModel: String, osVersion: String,
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            // The package-qualified name below picks the top-level function of the same name
            // rather than this member of AppManager.
            try {
                // All eight arguments are Strings and are forwarded by position. Reordering the
                // parameters of this method or of isUserNativePlayer.kt would silently swap
                // values without a compile error.
                com.norvovia.api.isUserNativePlayer(
                    groupId,
                    userId,
                    topicId,
                    appVersion,
                    libApiVersion,
                    deviceType,
                    deviceModel,
                    osVersion
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 加入 Jdt
     * @param jdtId String
     * @return BaseResponse<JoinJdtBean>
     */
    suspend fun joinJdt(jdtId: String): BaseResponse<JoinJdtBean> {
        return withContext(Dispatchers.IO) {
            try {
                // Package-qualified for the same reason as isUserNativePlayer: it reaches the
                // top-level joinJdt, not this member.
                com.norvovia.api.joinJdt(jdtId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 验证码登录
     */
    suspend fun normalUserLoginByPhoneV2(param: HashMap<String, String>): BaseResponse<CookieBean> =
        withContext(Dispatchers.IO) {
            try {
                // The request is built by normalUserLoginByPhoneV2.kt.
                com.norvovia.api.normalUserLoginByPhoneV2(param)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 微信登录
     */
    suspend fun normalUserLoginByWeiXin(param: HashMap<String, String>): BaseResponse<CookieBean> =
        withContext(Dispatchers.IO) {
            // Package-qualified, so the top-level function of this name receives param as given.
            try {
                com.norvovia.api.normalUserLoginByWeiXin(param)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * Inside the block, the explicit this is the withContext scope, so the call resolves to a
     * scope extension of this name, not to this member.
     */
    suspend fun normalUserOneClickLoginByPhone(param: String): BaseResponse<CookieBean> =
        withContext(Dispatchers.IO) {
            try {
                // Takes the login token; NormalUserOneClickLoginByPhoneRequest.kt builds the map.
                this.normalUserOneClickLoginByPhone(param)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 匹配应用链接
     * @param params MutableMap<String, String>
     * @return BaseResponse<AppMatchLinkBean>
     */
    suspend fun onAppMatchLink(params: MutableMap<String, String>): BaseResponse<AppMatchLinkBean> {
        return withContext(Dispatchers.IO) {
            // As in isAppMallOpen, this is the withContext scope. HashMap(params) hands the callee
            // a new map with the same entries, so anything done to the copy leaves the caller's
            // map as it was.
            try {
                // AppMatchLinkRequest.kt sends it and toasts a failed passphrase.
                this.onAppMatchLink(HashMap(params))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 登录接口-验证码登录
     */
    suspend fun onPhoneLoginV2(map: HashMap<String, String>): BaseResponse<CookieBean> =
        withContext(Dispatchers.IO) {
            // PhoneLoginV2Request.kt adds the common parameters and sends it.
            try {
                // The receiver is again the withContext scope. Here the caller's own map object is
                // passed on without a copy.
                this.onPhoneLoginV2(map)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun postUserTrackInfo(url: String, param: RequestBody): BaseResponse<String?> =
        withContext(Dispatchers.IO) {
            try {
                // url and body go unchanged to the scope extension of this name. The reply type
                // allows a null body.
                this.postUserTrackInfo(url, param)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 保存消息提醒项
     * @param settingItem String
     * @return BaseResponse<MsgSettingBean>
     */
    suspend fun saveMsgSetting(settingItem: String): BaseResponse<MsgSettingBean> =
        withContext(Dispatchers.IO) {
            try {
                // Resolves against the withContext scope like the calls above, with settingItem as
                // the only input.
                this.saveMsgSetting(settingItem)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 扫描应用码
     * @param param MutableMap<String, String>
     * @return BaseResponse<MsgSettingBean>
     */
    suspend fun scanAppCode(param: MutableMap<String, String>): BaseResponse<MsgSettingBean> =
        withContext(Dispatchers.IO) {
            try {
                // Two steps: scanAppCodeRequest receives a HashMap copy of param, and the trailing
                // () invokes what it returns to get the response.
                this.scanAppCodeRequest(HashMap(param))()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 发送账户验证码
     */
    suspend fun sendAccountVerifiyCodeV3(params: HashMap<String, String>): BaseResponse<Any> =
        withContext(Dispatchers.IO) {
            try {
                // Builds the request from params, then invokes the result. The BaseResponse<Any>
                // type gives callers no typed body.
                sendAccountVerifiyCodeV3Request(params)()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 短信验证码发送
     * @param params HashMap<String, String>
     * @return BaseResponse<String>
     */
    suspend fun sendSMSCodeV2(params: HashMap<String, String>): BaseResponse<String?> =
        withContext(Dispatchers.IO) {
            try {
                // Same build-then-invoke shape as sendAccountVerifiyCodeV3. The body type is
                // nullable.
                sendSMSCodeV2Request(params)()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 更新热修复版本
     */
    suspend fun upgradeTinkerVersion(): BaseResponse<TinkerUpdateInfo?> =
        withContext(Dispatchers.IO) {
            try {
                // Takes no input. The body type is nullable, so callers must handle a response
                // without TinkerUpdateInfo.
                upgradeTinkerVersionRequest()()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     *微信授权登录
     * @param openCode String
     * @return BaseResponse<CookieBean>
     */
    suspend fun wechatAuth(openCode: String): BaseResponse<CookieBean> =
        withContext(Dispatchers.IO) {
            try {
                // openCode is sent as the code parameter. On failure the caller gets an error response
                // carrying no CookieBean.
                wechatAuthRequest(openCode)()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * 账户变更接口
     */
    suspend fun accountChanged(params: HashMap<String, String>): BaseResponse<CookieBean> {
        return withContext(Dispatchers.IO) {
            try {
                // This wrapper runs its map through HttpParamsUtils.getHttpParams itself; the others
                // get it from the request file they call.
                api.accountChanged(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    suspend fun businessManagerInfo(): BaseResponse<BusinessManagerInfoBean> =
        withContext(Dispatchers.IO) {
            try {
                // A direct service call with no parameters; the only processing of the reply here
                // is withFailureMessage.
                api.getBusinessManagerInfo().withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun checkNormalUser(param: HashMap<String, String>): BaseResponse<NewUserBean> = withContext(Dispatchers.IO) {
        try {
            // this is the withContext scope, so requestCheckNormalUser is resolved as an extension
            // on it.
            this.requestCheckNormalUser(param)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Like getLoginInfo: no dispatcher switch and no catch, and it returns the bare
     * WxAccessTokenBean rather than a BaseResponse.
     */
    suspend fun getWxAccessToken(params: Map<String, String>): WxAccessTokenBean = api.getWxAccessToken(params)

    suspend fun getAppBasicSetting(): BaseResponse<AppBasicSettingBean> = withContext(Dispatchers.IO) {
        try {
            // Takes no input; the reply passes through withFailureMessage before it is returned.
            api.getAppBasicSetting().withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getAppBroadcastReminderSwitch(map: MutableMap<String, String>): BaseResponse<BroadcastReminderSwitchBean> =
        withContext(Dispatchers.IO) {
            try {
                // The map goes to the service as given. Unlike accountChanged, it is not run
                // through HttpParamsUtils.getHttpParams here.
                api.getBroadcastReminderSwitch(map).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getBottomNaviGaSetting(jsonArray: String): BaseResponse<BottomNaviGaSettingBean> = withContext(Dispatchers.IO) {
        try {
            // The whole string becomes the single entry under the key "zbid". For example,
            // jsonArray "[1,2]" is sent as zbid=[1,2], with no other parameters added here.
            api.getBottomNavigaSetting(mapOf("zbid" to jsonArray)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getCommandRecognize(params: HashMap<String, String>): BaseResponse<HistoryTopicBean> = withContext(Dispatchers.IO) {
        try {
            // Package-qualified to reach the top-level function rather than this member of the
            // same name.
            com.norvovia.api.getCommandRecognize(params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getDomain(params: MutableMap<String, String>): BaseResponse<String> = withContext(Dispatchers.IO) {
        try {
            // Converts the MutableMap into a new HashMap with the same entries before handing it
            // to the top-level getDomain.
            com.norvovia.api.getDomain(HashMap(params))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getJdtAreaList(): BaseResponse<List<JdtAreaBean>> = withContext(Dispatchers.IO) {
        try {
            // The top-level function takes no arguments; the reply is a list of areas.
            com.norvovia.api.getJdtAreaList()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Both the list and its entries are nullable, so callers must handle a missing list as well as
     * null items.
     */
    suspend fun getJdtCategoryList(): BaseResponse<List<JdtCategoryBean?>?> =
        withContext(Dispatchers.IO) {
            try {
                api.getJdtCategoryList().withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getJdtProjectList(params: HashMap<String, String>): BaseResponse<JdtProjectListBean> =
        withContext(Dispatchers.IO) {
            try {
                // Package-qualified; params is handed over without a copy.
                com.norvovia.api.getJdtProjectList(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getJdtShopLink(): BaseResponse<JdtShopLinkBean> =
        withContext(Dispatchers.IO) {
            try {
                // A direct service call with no parameters.
                api.getJdtShopLink().withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getMainBottomNavigation(type: String): BaseResponse<Boolean> =
        withContext(Dispatchers.IO) {
            try {
                // The type string is the only input; the reply carries a Boolean.
                requestMainBottomNavigation(type)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getMsgSetting(params: MutableMap<String, String>): BaseResponse<MsgSettingBean> =
        withContext(Dispatchers.IO) {
            try {
                // Copies params into a HashMap before the call, so the caller's map is not the one
                // passed on.
                requestMsgSetting(HashMap(params))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getRecentWatchedLiveRooms(params: HashMap<String, String>): BaseResponse<List<LiveItemBean>> =
        withContext(Dispatchers.IO) {
            try {
                // params is passed on as the same object the caller supplied.
                requestRecentWatchedLiveRooms(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getSinkConfigInfo(type: String, params: HashMap<String, String>): BaseResponse<SinkConfigInfoUrlBean> =
        withContext(Dispatchers.IO) {
            try {
                // type and params reach the service as two separate arguments. The map is not
                // merged with common parameters here.
                api.getSinkConfigInfo(type, params).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    /**
     * TopicAttrByTypesRequest.kt sends type as zbId (null as "0"), types as topicId and channel as
     * the attribute types; when the caller omits channel, "1332" is sent.
     */
    suspend fun getTopicAttrByTypes(
        type: String?,
        types: String,
        channel: String = "1332"
    ): BaseResponse<List<TopicAttrBean?>?> =
        withContext(Dispatchers.IO) {
            try {
                // this is the withContext scope. The default channel applies only when the caller
                // leaves it out, and a null type is passed through as null.
                this.topicAttrByTypesRequest(type, types, channel)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getTopicByVouch(params: HashMap<String, String>): BaseResponse<List<HistoryTopicBean>> =
        withContext(Dispatchers.IO) {
            try {
                // A scope extension receives params unchanged; the reply is a list of topics.
                this.topicByVouchRequest(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getTopicInfo(param: String): BaseResponse<Any> =
        withContext(Dispatchers.IO) {
            try {
                // The single String is the only input. BaseResponse<Any> leaves callers to
                // interpret the body themselves.
                this.topicInfoRequest(param)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getTopicInfoByLiveUrl(params: HashMap<String, String>): BaseResponse<HistoryTopicBean> =
        withContext(Dispatchers.IO) {
            try {
                // params is forwarded through a scope extension; the reply holds one
                // HistoryTopicBean.
                this.topicInfoByLiveUrlRequest(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }

    suspend fun getTopicViewingHistory(params: HashMap<String, String>): BaseResponse<List<HistoryTopicBean>> =
        withContext(Dispatchers.IO) {
            try {
                // Same shape as getTopicByVouch: params is passed unchanged and a list of topics
                // comes back.
                this.topicViewingHistoryRequest(params)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
}

/** The service for the request files that run in a CoroutineScope. */
fun CoroutineScope.requireApi(): LiveApiService = AppManager.api
