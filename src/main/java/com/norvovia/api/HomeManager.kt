/*
 * Wraps the home-page requests of the LiveHomeApi service as suspend functions that run on
 * Dispatchers.IO and return a BaseResponse instead of throwing, except when the coroutine is
 * cancelled. Most functions pass their parameter map through HttpParamsUtils.getHttpParams, call
 * one method of the lazily created api, and pass the reply through withFailureMessage. Any other
 * exception becomes an error response through toRequestErrorResponse, but only after ensureActive
 * confirms the coroutine is still running. The bottom-navigation request also checks the returned
 * menus and, when one has the sort-list type, runs a preload on the main thread before it returns.
 */
package com.norvovia.api

import com.google.gson.JsonObject
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.norvovia.bean.CategoryBean
import com.norvovia.bean.ChannelBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.GeneralizeruleBean
import com.norvovia.bean.IntegralBasicBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.MainBottomMenuListBean
import com.norvovia.bean.MemberInfoBean
import com.norvovia.bean.MiniVideoBean
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.PointsMallBean
import com.norvovia.bean.PrivateDomainTrafficSettingBean
import com.norvovia.bean.ShopBean
import com.norvovia.bean.SiteAttributeValueCacheBean
import com.norvovia.bean.SiteInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.StoreSettingBean
import com.norvovia.bean.TopicBean
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * A single shared object whose only state is the lazily created api below; every request function
 * reads that same instance.
 */
object HomeManager {
    // Bottom menu type of the sort-list home page
    const val SORT_LIST_HOME_MENU_TYPE = "27"

    /**
     * NetWorkHttpManager.create runs on first access. Kotlin's default lazy is synchronized, so
     * concurrent first calls from IO threads still get one instance.
     */
    internal val api: LiveHomeApi by lazy { NetWorkHttpManager.create(LiveHomeApi::class.java) }

    /** The request files next to this object reach the service under these names. */
    internal fun apiOf(): LiveHomeApi = api

    /**
     * apiOf() and service return this same api object, so all three names share one instance and
     * one lazy initialization.
     */
    internal val service: LiveHomeApi get() = api

    /**
     * This is the pattern for most functions below: switch to IO, build the final parameters with
     * HttpParamsUtils.getHttpParams, call the api, then run withFailureMessage on the reply. The
     * value of the try expression, success or error, is the function's result.
     */
    suspend fun getSiteInfo(params: HashMap<String, String>): BaseResponse<SiteInfoBean> = withContext(Dispatchers.IO) {
        try {
            api.getSiteInfo(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            // Cancellation has to propagate. If the generic branch below caught it, a cancelled
            // request would become an ordinary error response and the caller's coroutine would
            // carry on as if the request had only failed.
            throw e
        } catch (e: Exception) {
            // An exception such as an I/O failure can come from the coroutine being cancelled
            // while the call was in flight. In that case ensureActive throws
            // CancellationException, so the caller sees a cancellation rather than a failed
            // request. The exception is converted only while the job is still active.
            ensureActive()
            // Turns the exception into a BaseResponse of this function's data type, so callers get
            // network errors and server failures through the same return value.
            e.toRequestErrorResponse()
        }
    }

    /**
     * The data is a plain list of id strings. The flow is the same as in getSiteInfo.
     */
    suspend fun getShowTpIds(params: HashMap<String, String>): BaseResponse<List<String>> = withContext(Dispatchers.IO) {
        try {
            api.getShowTpIds(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Returns a list of CategoryBean, the same type getMiniVideoTypeList returns.
     */
    suspend fun getTopicCategory(params: HashMap<String, String>): BaseResponse<List<CategoryBean>> = withContext(Dispatchers.IO) {
        try {
            api.getTopicCategory(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getTopicList(siteId: String?, params: HashMap<String, String>): BaseResponse<List<TopicBean>> = withContext(Dispatchers.IO) {
        try {
            // A null siteId is sent as an empty string, so getTopicListByUrl always receives a
            // non-null first argument.
            api.getTopicListByUrl(siteId ?: "", HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The public name differs from the api method it calls (getAgentTopics). The two are linked
     * only here.
     */
    suspend fun getAgentTp(params: HashMap<String, String>): BaseResponse<List<TopicBean>> = withContext(Dispatchers.IO) {
        try {
            api.getAgentTopics(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Calls getMicroPageTopics, not getAgentTopics. The result type is the same as getAgentTp's,
     * but the endpoint is different.
     */
    suspend fun getAgentTopicList(params: HashMap<String, String>): BaseResponse<List<TopicBean>> = withContext(Dispatchers.IO) {
        try {
            api.getMicroPageTopics(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Calls getProductListByIndex. The name of this function does not match the api method it
     * uses.
     */
    suspend fun getShopCacheList(params: HashMap<String, String>): BaseResponse<List<ShopBean>> = withContext(Dispatchers.IO) {
        try {
            api.getProductListByIndex(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getMiniVideoTypeList(siteId: String?, params: HashMap<String, String>): BaseResponse<List<CategoryBean>> = withContext(Dispatchers.IO) {
        try {
            // siteId is the domain that getMiniVideoTypeList.kt puts in front of the path.
            this.getMiniVideoTypeList(siteId, params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The data arrives as an untyped Gson JsonObject, so the caller reads its fields itself.
     */
    suspend fun getUseIndextemplateData(params: HashMap<String, String>): BaseResponse<JsonObject> = withContext(Dispatchers.IO) {
        try {
            api.getUseIndexTemplateData(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Same shape and handling as getUseIndextemplateData, but it calls the Pv variant of the api
     * method.
     */
    suspend fun getUseIndextemplateDataPv(params: HashMap<String, String>): BaseResponse<JsonObject> = withContext(Dispatchers.IO) {
        try {
            api.getUseIndexTemplateDataPv(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getMiniList(siteId: String?, params: HashMap<String, String>): BaseResponse<List<MiniVideoBean>> = withContext(Dispatchers.IO) {
        try {
            // siteId is the domain, the same as in getMiniVideoTypeList.
            api.getMiniVideoListByUrl("${siteId?.trimEnd('/') ?: ""}/live/GetMiniList", HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun getGeneralizerule(params: HashMap<String, String>): BaseResponse<GeneralizeruleBean> = withContext(Dispatchers.IO) {
        try {
            api.getGeneralizeRule(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Like getShowTpIds, the result is a list of id strings, but it comes from a different api
     * method.
     */
    suspend fun getCategoryVisibleTpIds(params: HashMap<String, String>): BaseResponse<List<String>> = withContext(Dispatchers.IO) {
        try {
            api.getCategoryVisibleTpIds(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Calls getNativeUserInfo and returns it typed as NativeUserInfoBean.
     */
    suspend fun getUserInfo(params: HashMap<String, String>): BaseResponse<NativeUserInfoBean> = withContext(Dispatchers.IO) {
        try {
            api.getNativeUserInfo(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The data is typed Any, so no bean type is declared for this reply.
     */
    suspend fun checkIntegralActivity(params: HashMap<String, String>): BaseResponse<Any> = withContext(Dispatchers.IO) {
        try {
            api.checkIntegralActivity(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The api method is spelled getInUseTemplate, with a different case from this function's name.
     */
    suspend fun getInuseTemplate(params: HashMap<String, String>): BaseResponse<InuseTemplateBean> = withContext(Dispatchers.IO) {
        try {
            api.getInUseTemplate(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Single-bean result. The flow is the same as in getSiteInfo.
     */
    suspend fun getIntegralBasic(params: HashMap<String, String>): BaseResponse<IntegralBasicBean> = withContext(Dispatchers.IO) {
        try {
            api.getIntegralBasic(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Single-bean result typed FollowInfoBean.
     */
    suspend fun getFollowInfo(params: HashMap<String, String>): BaseResponse<FollowInfoBean> = withContext(Dispatchers.IO) {
        try {
            api.getFollowInfo(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Calls getNewcomerGiftActivityInfo, which has a different name from this function. The data
     * is an untyped JsonObject.
     */
    suspend fun getNewUserGiftInfo(params: HashMap<String, String>): BaseResponse<JsonObject> = withContext(Dispatchers.IO) {
        try {
            api.getNewcomerGiftActivityInfo(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Also returns a JsonObject, from the user-state call of the same newcomer-gift group.
     */
    suspend fun getNewcomerGiftUserState(params: HashMap<String, String>): BaseResponse<JsonObject> = withContext(Dispatchers.IO) {
        try {
            api.getNewcomerGiftUserState(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun checkMemberInfoByIds(idsMap: Map<String, Any>): BaseResponse<List<MemberInfoBean>> = withContext(Dispatchers.IO) {
        try {
            // This call accepts Map<String, Any> instead of HashMap<String, String>, so its values
            // need not be strings (userIds is a list in the JSON body).
            api.checkMemberInfoByIds(HttpParamsUtils.getHttpAnyParams(HashMap(idsMap))).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Single-bean result typed StoreSettingBean.
     */
    suspend fun getStoreSetting(params: HashMap<String, String>): BaseResponse<StoreSettingBean> = withContext(Dispatchers.IO) {
        try {
            api.getStoreSetting(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The data is a list of id strings.
     */
    suspend fun getMainPageProductIds(params: HashMap<String, String>): BaseResponse<List<String>> = withContext(Dispatchers.IO) {
        try {
            api.getMainPageProductIds(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The list items are PointsMallBean, although the api method's name speaks of activities.
     */
    suspend fun getMainIntegralActivityList(params: HashMap<String, String>): BaseResponse<List<PointsMallBean>> = withContext(Dispatchers.IO) {
        try {
            api.getMainIntegralActivityList(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The first parameter is channelId, not siteId. It is passed on unchanged, including when it
     * is null.
     */
    suspend fun getChannelList(channelId: String?, params: HashMap<String, String>): BaseResponse<List<ChannelBean>> = withContext(Dispatchers.IO) {
        try {
            // channelId is the domain that HomeManagerGetChannelList.kt puts in front of the path.
            this.getChannelList(channelId, params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The function's name says site info, but the data type is LiveRoomInfoBean, not SiteInfoBean.
     */
    suspend fun getSiteInfoById(params: HashMap<String, String>): BaseResponse<LiveRoomInfoBean> = withContext(Dispatchers.IO) {
        try {
            api.getSiteInfoById(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Single-bean result typed SiteInfoModuleBean.
     */
    suspend fun getSiteInfoModuleData(params: HashMap<String, String>): BaseResponse<SiteInfoModuleBean> = withContext(Dispatchers.IO) {
        try {
            api.getSiteInfoModuleData(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * siteId is a non-null String. An empty or blank value still sends the request, but
     * maybePreloadSortListHome then does nothing.
     */
    suspend fun getMainBottomNavigationInfo(siteId: String): BaseResponse<MainBottomMenuListBean> = withContext(Dispatchers.IO) {
        try {
            // Only siteId is sent. Unlike most calls here, it is not passed through
            // HttpParamsUtils.getHttpParams. The menus go to the sort-list preload first.
            api.getBottomNavigationInfo(hashMapOf("zbid" to siteId, "terminal" to "1"))
                .also { maybePreloadSortListHome(siteId, it.dataObj) }.withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Takes a read-only Map, unlike the HashMap parameters elsewhere. It is handed unchanged to
     * reportNativePageVisitRequest through the coroutine receiver.
     */
    suspend fun reportNativePageVisit(params: Map<String, String>): BaseResponse<Any> = withContext(Dispatchers.IO) {
        try {
            this.reportNativePageVisitRequest(params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Single-bean result. The flow is the same as in getSiteInfo.
     */
    suspend fun getSiteAttributeValueCache(params: HashMap<String, String>): BaseResponse<SiteAttributeValueCacheBean> = withContext(Dispatchers.IO) {
        try {
            api.getSiteAttributeValueCache(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The data is typed Any, like the other calls here that return BaseResponse<Any>.
     */
    suspend fun bindAgent(params: HashMap<String, String>): BaseResponse<Any> = withContext(Dispatchers.IO) {
        try {
            api.bindAgent(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * The data is typed Any. Only the response wrapper carries meaning for the caller here.
     */
    suspend fun saveFocus(params: HashMap<String, String>): BaseResponse<Any> = withContext(Dispatchers.IO) {
        try {
            api.saveFocus(HttpParamsUtils.getHttpParams(params)).withFailureMessage()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * A null siteId is passed on as null. Unlike in getTopicList, it is not replaced by an empty
     * string in this function.
     */
    suspend fun postTopicIsExist(siteId: String?, params: HashMap<String, String>): BaseResponse<Any> = withContext(Dispatchers.IO) {
        try {
            // siteId is the domain that PostTopicIsExistRequest.kt puts in front of the path.
            this.postTopicIsExistRequest(siteId, params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    suspend fun postPrivateDomainTrafficDetail(params: HashMap<String, String>): BaseResponse<PrivateDomainTrafficSettingBean> = withContext(Dispatchers.IO) {
        try {
            // params go to the helper untouched. No getHttpParams call is made in this function.
            this.postPrivateDomainTrafficDetailRequest(params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ensureActive()
            e.toRequestErrorResponse()
        }
    }

    /**
     * Called from getMainBottomNavigationInfo with the raw menu data. It returns without doing
     * anything when siteId is blank (empty or whitespace only), when bottomMenu is null, or when
     * its menus list is null.
     */
    internal suspend fun maybePreloadSortListHome(siteId: String, bottomMenu: MainBottomMenuListBean?) {
        if (siteId.isBlank()) return
        val menus = bottomMenu?.menus ?: return
        // The preload starts only if at least one menu's type equals "27" exactly as a string. An
        // empty menus list gives false.
        if (menus.any { it.type == SORT_LIST_HOME_MENU_TYPE }) {
            // The preload runs on the main thread
            withContext(Dispatchers.Main.immediate) {
                // Calls the one-argument maybePreloadSortListHome, and the caller's coroutine
                // waits for it to finish before returning. Main.immediate skips re-dispatch only
                // when already on the main thread. From the IO context used by
                // getMainBottomNavigationInfo, it switches threads.
                this.maybePreloadSortListHome(siteId)
            }
        }
    }

}
