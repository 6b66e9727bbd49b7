/*
 * Drives the native home page: it turns UiIntent values into LiveInfoUiState updates and one-shot
 * MineUiEvent effects. A load first fetches the in-use template and applies it to state.
 * loadSubData then runs the room, site, theme, version, user, rule and bind-popup requests in
 * parallel. Meanwhile it flattens the template list, fills per-module data into the flat copy by
 * index, and maps the results back into the nested list by id. preloadCacheIfExists restores
 * earlier results from DataStore, and saveDataToCache and several loaders write them. Many helpers
 * read uiState.value directly, so follow info has to be in state before shop and topic filtering
 * run.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.norvovia.bean.DataBean
import com.norvovia.bean.GeneralizeruleBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.TempJsonBean
import com.google.gson.JsonParser
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.api.HomeManager
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.TopicBean
import com.norvovia.utils.AppDataCenter
import com.norvovia.utils.DataStoreUtils
import java.util.concurrent.CancellationException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.bean.AttrValBean
import com.norvovia.utils.SiteInfoDataStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.vellevik.lib_base.network.BaseResponse
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.ShopBean
import com.norvovia.bean.SiteAttributeValueCacheBean
import com.norvovia.controller.ScanController
import com.norvovia.bean.SiteInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import android.app.Activity
import com.norvovia.bean.FollowInfoBean
import com.norvovia.utils.NativePageVisitManager
import com.norvovia.utils.NativeVisitPage
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.bean.CombinationCardBean
import com.norvovia.components.fetchExclusiveLiveData
import com.norvovia.components.roleIdGetter
import kotlinx.coroutines.coroutineScope
import com.google.gson.JsonObject
import java.util.HashMap
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.JsonElement
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean

/**
 * 原生首页 ViewModel
 *
 */
@StabilityInferred(parameters = 0)
class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, UiIntent, MineUiEvent>() {

    /**
     * Sets the pull-refresh flag. The Resume intent pairs it with clearRefreshing in a finally
     * block, so the flag is cleared even when the reload throws or is cancelled.
     */
    private fun setRefreshing(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isRefreshing = true
        )
    }

    /**
     * Hides the agent bind popup and drops isAgentBound. loadLiveInfo applies this after the
     * template fetch and before sub data loads, so each reload starts with no popup and with the
     * bound flag from bindAgentById reset.
     */
    private fun clearPopupState(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            showAgentBindView = false,
            isAgentBound = false
        )
    }

    private fun clearRefreshing(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isRefreshing = false
        )
    }

    // Replaces a template by its entry in tempById and resolves the children of
    // swipe containers (type "53") the same way.
    private fun resolveTempJsonBean(
        tempById: Map<String, TempJsonBean>,
        bean: TempJsonBean,
    ): TempJsonBean {
        // A bean with no id, or whose id is not in tempById, stays as it is. Because resolve
        // builds the map with toMap, duplicate ids resolve to the last entry with that id.
        val used = bean.id?.let { tempById[it] } ?: bean
        if (used.type != "53") {
            return used
        }
        val data = used.data ?: return used
        // Children are resolved through the same map, so loaded data reaches nested beans.
        // Example: flat list [A, S, B'] where S is type "53" holding the old B. S resolves to the
        // flat S, whose children still hold B, and the child B then resolves to B'.
        val resolvedSwipeItems = (data.list.orEmpty()).map { swipeItem ->
            val resolvedChildren = swipeItem.list
                .orEmpty()
                .map { child -> resolveTempJsonBean(tempById, child) }
            swipeItem.copy(list = resolvedChildren)
        }
        return used.copy(data = data.copy(list = resolvedSwipeItems))
    }

    /**
     * isLoadMoreFinished is set either way, but refreshVersion grows only when goTop is false.
     * With version 4, goTop=false gives 5 and goTop=true keeps 4.
     */
    private fun applyLoadMoreState(
        goTop: Boolean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            goTop = goTop,
            isLoadMoreFinished = true,
            refreshVersion = if (!goTop) {
                updateState.refreshVersion + 1
            } else {
                updateState.refreshVersion
            }
        )
    }

    // Adds the template and, for swipe containers (type "53"), all nested templates.
    private fun flattenTempBeans(
        list: MutableList<TempJsonBean>,
        bean: TempJsonBean,
    ) {
        // The container is added before its children, so the flat order is parent first. For
        // example, S holding B and C gives [S, B, C]. Containers nested inside children recurse to
        // any depth.
        list.add(bean)
        if (bean.type == "53") {
            val swipeItems = bean.data?.list.orEmpty()
            swipeItems.forEach { swipeItem ->
                swipeItem.list.orEmpty().forEach { child ->
                    flattenTempBeans(list, child)
                }
            }
        }
    }

    private fun applyUserInfo(
        isSystemRefresh: Boolean,
        bean: NativeUserInfoBean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isSystemRefresh = isSystemRefresh,
            mNativeUserInfoBean = bean
        )
    }

    /**
     * Stores the type "55" data bean as the popup content and shows it. handleAgentBindViewFn
     * calls this only after its frequency check passes.
     */
    private fun showPopupData(
        bean: DataBean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            agentBindViewData = bean,
            showAgentBindView = true
        )
    }

    private fun markLoadFailed(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoadFailed = true)

    /**
     * Resume and loadSubData each add one after a finished load, so the counter changes even when
     * every other field compares equal.
     */
    private fun bumpRefreshVersion(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(refreshVersion = updateState.refreshVersion + 1)

    private fun clearLoadFailed(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoadFailed = false)

    private fun hidePopup(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(showAgentBindView = false)

    // Keeps the previous follow info when the loaded one is not valid.
    private fun applyAgentStore(
        result: UserAgentStoreLoadResult,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // isFollowInfoReady follows validity even when the previous follow info is kept, so it can
        // be false while followInfo still holds an older value.
        return updateState.copy(
            followInfo = if (result.followInfoResult.isReady) result.followInfoResult.followInfo else updateState.followInfo,
            isFollowInfoReady = result.followInfoResult.isReady,
            storeIsProtected = result.storeIsProtected
        )
    }

    /**
     * startBindingAgent and stopBindingAgent bracket bindAgentById. While isBindingAgentById is
     * true, a second bind request returns at once.
     */
    private fun startBindingAgent(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isBindingAgentById = true)

    private fun stopBindingAgent(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isBindingAgentById = false)

    /**
     * Clears the in-flight flag and sets isAgentBound in one copy, so the state never shows bound
     * while still binding.
     */
    private fun markAgentBound(
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        return updateState.copy(
            isBindingAgentById = false,
            isAgentBound = true
        )
    }

    /**
     * Has the same effect as stopBindingAgent. The UnbindAgent intent applies it before sending
     * StartScan with "0".
     */
    private fun cancelBindingAgent(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isBindingAgentById = false)

    private fun clearAgentBound(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isAgentBound = false)

    /**
     * The ResetRefresh intent uses this to undo the isLoadMoreFinished flag that
     * applyLoadMoreState sets.
     */
    private fun resetLoadMoreFinished(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoadMoreFinished = false)

    private fun applyGeneralizeRule(
        bean: GeneralizeruleBean,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState =
        updateState.copy(generalizeRule = bean)

    private fun markLoaded(updateState: LiveInfoUiState): LiveInfoUiState =
        updateState.copy(isLoaded = true)

    private fun buildStateFromTemplate(
        bean: InuseTemplateBean,
        list: List<TempJsonBean>,
        model: NativeHomeViewModel,
        pageBgType: Int,
        pageBgColor: String,
        pageBgImage: String,
        pageBgShowType: Int,
        updateState: LiveInfoUiState,
    ): LiveInfoUiState {
        // A null title becomes "". The room id is read from the passed model, not from this
        // instance.
        return updateState.copy(
            templateTitle = bean.title.orEmpty(),
            isTemplateLoaded = true,
            isContentVisible = true,
            isEmpty = false,
            isLoaded = true,
            inuseTemplateBean = bean,
            tempJsonList = list,
            zbid = model.getLiveRoomId(),
            pageBgType = pageBgType,
            pageBgColor = pageBgColor,
            pageBgImage = pageBgImage,
            pageBgShowType = pageBgShowType,
        )
    }

    // 过滤在线页面展示
    suspend fun filterTopicsByShowRule(
        showRuleRaw: String?,
        homeTopics: List<TopicBean>,
        agentId: String?,
    ): List<String> {
        // A null or blank rule string, or an empty topic list, gives an empty result without any
        // request.
        if (showRuleRaw.isNullOrBlank() || homeTopics.isEmpty()) {
            return emptyList()
        }
        // Any parse failure gives rule 0, as does input that is not a JSON object or that has a
        // null or missing "showRule". Example: "{\"showRule\":2}" gives 2, while "abc" or "[]"
        // gives 0. Both end in an empty list.
        val showRuleType: Int = try {
            val jsonElement = JsonParser.parseString(showRuleRaw)
            val jsonObject = jsonElement.asJsonObject
            jsonObject["showRule"]?.takeIf { !it.isJsonNull }?.asInt ?: 0
        } catch (e: Exception) {
            0
        }

        LogUtils2.log("============showRule===$showRuleType")

        // Rule 1 filters topics through the agent check and rule 2 through the category visibility
        // check. Every other value hides the filter result by returning an empty list.
        return when (showRuleType) {
            1 -> {
                loadAgentShowRuleList(
                    homeTopics,
                    agentId.orEmpty()
                )
            }

            2 -> {
                loadCategoryVisibleTpIds(homeTopics, agentId.orEmpty())
            }

            else -> emptyList()
        }
    }

    suspend fun loadUserAgentStore(): UserAgentStoreLoadResult {
        val zbId = getLiveRoomId()
        val params = HashMap<String, String>().apply {
            put("zbId", zbId)
        }
        // Stays false when the store setting request fails or throws, so a failed request is
        // treated as an unprotected store.
        var storeIsProtected = false
        try {
            val storeResp = HomeManager.getStoreSetting(params)
            if (storeResp.isSuccess()) {
                storeIsProtected = storeResp.dataBean?.storeIsProtected == true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("loadUserAgentStore getStoreSetting error: $e")
        }
        // Follow info loads after the store setting even when that request failed, so the result
        // always carries a follow info outcome.
        val followInfo = loadFollowInfo()
        // Written on every call, including the false default from a failed request. The key string
        // matches KEY_HOME_STORE_IS_PROTECTED, which preloadCacheIfExists reads back.
        DataStoreUtils.putBoolean(
            "home_store_is_protected",
            storeIsProtected
        )
        return UserAgentStoreLoadResult(
            storeIsProtected = storeIsProtected,
            followInfoResult = followInfo
        )
    }

    suspend fun loadUserInfo(): NativeUserInfoBean? {
        // Returns null on a failed response or an exception. loadSubData then keeps the previous
        // user info and follow flag by falling back to the state values.
        return try {
            val params =
                HashMap<String, String>().apply {
                    put("liveId", getLiveRoomId())
                    put("fromType", "index")
                }
            val response = HomeManager.getUserInfo(params)
            if (response.isSuccess()) response.dataBean else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun checkCurrentUserMember(roomInfo: LiveRoomInfoBean?): Boolean? {
        // Three outcomes: false when the room is missing, when applyId is not 18, or when there is
        // no user id. true or false comes from the first entry of a successful response. null
        // means the request failed or threw, and each caller decides what null means.
        if (roomInfo == null || roomInfo.applyId != 18) {
            return false
        }
        val userId = AppDataCenter.userInfo.id
        if (userId.isNullOrBlank()) {
            return false
        }
        return try {
            val params =
                mapOf(
                    "zbid" to getLiveRoomId(),
                    "userIds" to listOf(userId),
                )
            val response = HomeManager.checkMemberInfoByIds(params)
            if (response.isSuccess()) {
                response.dataBean?.firstOrNull()?.isMember == true
            } else {
                null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils2.log("CheckMemberInfoByIds 请求异常：$e")
            null
        }
    }

    suspend fun loadVersionName(): String? {
        // The current state value is the baseline: an unchanged or blank server version returns
        // null, and callers keep their existing value through "?: it.versionName".
        val current = (uiState.value).versionName
        try {
            val response = fetchSiteInfo()
            if (!response.isSuccess()) return null

            val siteInfo = response.dataBean ?: return null
            val target = siteInfo.versionName
            if (target.isNullOrBlank() || target == current) return null
            DataStoreUtils.putString("home_version_name", target)
            return target

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 积分商品活动跳往 H5
     * H5 地址的完整拼接由 ViewModel 完成
     */
    suspend fun checkPointsProduct(productId: Int) {
        val liveRoomId = getLiveRoomId()
        val params = hashMapOf<String, String>().apply {
            put("zbId", liveRoomId)
            put("id", productId.toString())
        }
        try {
            val floatWindowResponse = HomeManager.checkIntegralActivity(params)
            if (!floatWindowResponse.isSuccess) {
                sendEffect(MineUiEvent.ShowToast(floatWindowResponse.msg ?: "查询状态异常"))
                return
            }

            val httpsDomainUrl = uiState.value.siteInfo?.httpsDomainUrl
            if (!httpsDomainUrl.isNullOrBlank()) {
                // trimEnd removes trailing slashes so the domain and path join with exactly one
                // slash. Example: product 7 in room 123 gives the domain, then
                // "/live/m/memberPoints/product/7?zbid=123".
                val url = "${httpsDomainUrl.trimEnd('/')}/live/m/memberPoints/product/$productId?zbid=$liveRoomId"
                sendEffect(MineUiEvent.OpenH5(url))
            } else {
                sendEffect(MineUiEvent.ShowToast("直播间信息异常"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendEffect(MineUiEvent.ShowToast("网络异常，请稍后重试"))
        }
    }

    /**
     * 检查每日Cookie稍作处理
     */
    suspend fun checkTodayCookie(liveRoomId: String): Boolean {
        // The date uses the device default locale and time zone. The day therefore changes at
        // local midnight, and the stored string is compared as text.
        val sampleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val format = sampleDateFormat.format(Date())
        // 读取本地保存的日期，和今天做对比，如果不相等，则保存今天的日期并返回 true
        val agentBindShowDateKey = liveRoomId
        val agentBindShowDate = SiteInfoDataStore.getAgentBindShowDate(agentBindShowDateKey)
        // Returns true the first time it runs on a day for this room and saves that day. Later
        // calls return false while the stored date equals today. Example: stored "2" days ago
        // gives true, then false for the rest of today.
        if (agentBindShowDate != format) {
            SiteInfoDataStore.saveAgentBindShowDate(agentBindShowDateKey, format)
            return true
        } else {
            return false
        }
    }

    override fun initialState(): LiveInfoUiState = LiveInfoUiState()

    /**
     * 用 sourceList 中按 id 索引的配置，逐项替换 list 中的模板
     */
    fun resolve(list: MutableList<TempJsonBean>, sourceList: List<TempJsonBean>) {
        // Beans without an id cannot be looked up and are left out of the map. The loop writes
        // back into list in place, so the caller's list object changes and no new list is
        // returned.
        val tempMap = sourceList.mapNotNull { bean -> bean.id?.let { id -> id to bean } }.toMap()
        for (index in list.indices) {
            list[index] = resolveTempJsonBean(tempMap, list[index])
        }
    }

    fun parseTempJson(json: String): List<TempJsonBean> {
        return try {
            val type = object : TypeToken<List<TempJsonBean>>() {}.type
            // A JSON literal null yields null from fromJson, so it becomes an empty list.
            // Malformed JSON is caught and also gives an empty list, which leaves the page with no
            // modules.
            beanGson.fromJson<List<TempJsonBean>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            LogUtils2.log("======parseTempJson===e===" + e);
            e.printStackTrace()
            emptyList()
        }
    }
    /**
     * 获取直播间 ID（从直播Id管理器中读取）
     */
    fun getLiveRoomId(): String {
        // Returns an empty string when no room is set. loadExclusiveLiveData and
        // loadGeneralizeRule check for blank, while most request builders send the empty value as
        // is.
        return LiveRoomNotificationUtils.getZbId() ?: ""
    }
    /**
     * 解析颜色字符串（用于模板渲染）
     * 例如：{"color":"rgba(119, 119, 119, 1)"}
     */
    fun parseAttrColor(json: String): String?{
        return try {
            val bean = Gson().fromJson(json, AttrValBean::class.java)
            // A blank or missing color gives null, the same as a parse failure, so loadThemeColor
            // treats all three as "no new color".
            bean?.color?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchAndRefreshTemplate(): InuseTemplateBean? {
        // The state's template before this fetch is kept as the baseline to detect an unchanged
        // template.
        val s = uiState.value.inuseTemplateBean
        try {
            val response = fetchInuseTemplate()
            if (!response.isSuccess) {
                ToastUtil.toastShortBottom(response.msg ?: "数据解析异常")
                LogUtils2.log("=============接口异常数据解析异常:${response.msg}")
                return null
            }
            val inuseTemplateBean = response.dataBean
            LogUtils2.log("=============接口=====$inuseTemplateBean")
            if (inuseTemplateBean != null) {
                // 数据变了才重新渲染
                val applyid = inuseTemplateBean.applyid;
                //链式商城信息
                if (applyid == 14 || applyid == 16) {
                    // The flags are set before the equality check so a fresh bean can match the
                    // stored one, which already had them. Applyid 14 sets chain only; 16 sets
                    // chain and chainShop.
                    inuseTemplateBean.chain = true;
                    if (applyid == 16) {
                        inuseTemplateBean.chainShop = true;
                    }
                }
                // When the bean equals the state's template, nothing is saved or re-applied, but
                // it is still returned so loadSubData re-parses its modules. Whether "equal" is
                // detected depends on InuseTemplateBean's equals.
                if (inuseTemplateBean == s) {
                    return inuseTemplateBean
                }
                // Saved before applying, so the next cold start's preload sees the same template
                // the page now shows.
                DataStoreUtils.putObject("inuse_template_bean", inuseTemplateBean)
                applyInuseTemplate(inuseTemplateBean)
                return inuseTemplateBean
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("=============接口异常$e")
        }
        return null
    }

    // ========== 缓存读取方法 ==========

    /**
     * 预加载所有缓存数据（在协程中调用，把同步读取运算移到后台线程）
     */
    suspend fun preloadCacheIfExists() {
        // Everything runs on the IO dispatcher. Each cache read is started with async before any
        // await, so the reads overlap and the total time is about the slowest read.
        withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            val siteId = getLiveRoomId()

            // 使用 async 并行读取缓存
            val cachedTemplateDeferred = async { loadInuseTemplate() }
            val cachedTempJsonListDeferred = async { loadTempJsonList() }
            val cachedSiteInfoDeferred = async { preloadCachedSiteInfoDeferred() }
            val cachedLiveRoomInfoDeferred = async { preloadCachedLiveRoomInfoDeferred(siteId) }
            // The fully qualified calls select the package-level loadThemeColor and
            // loadVersionName, not this class's network-backed members of the same names.
            val cachedThemeColorDeferred = async { com.norvovia.viewmodel.loadThemeColor() }
            val cachedVersionNameDeferred = async { com.norvovia.viewmodel.loadVersionName() }

            val cachedFollowInfoDeferred = async { preloadCachedFollowInfoDeferred() }
            val cachedStoreIsProtectedDeferred = async { preloadCachedStoreIsProtectedDeferred() }

            val cachedUserInfoDeferred = async { loadNativeUserInfo() }

            // The template read is awaited first because without it nothing else is used. The
            // other deferred reads still finish as children of this scope before withContext
            // returns.
            val inuseTemplateString = cachedTemplateDeferred.await()
            // 如果没有缓存的模板，无法预加载（骨架屏会持续显示）
            if (inuseTemplateString == null) {
                LogUtils2.log("========preloadCacheIfExists: 无缓存，骨架屏持续显示")
                return@withContext
            }

            // 等待解析完成
            val siteInfoString = cachedSiteInfoDeferred.await()
            val liveRoomInfoString = cachedLiveRoomInfoDeferred.await()
            val themeColorString = cachedThemeColorDeferred.await()
            val versionNameString = cachedVersionNameDeferred.await()
            val followInfoLocal = cachedFollowInfoDeferred.await()
            val storeIsProtectedLocal = cachedStoreIsProtectedDeferred.await()
            val userInfoLocal = cachedUserInfoDeferred.await()

            val step1Time = System.currentTimeMillis()
            LogUtils2.log("========preloadCacheIfExists 第1步(读取缓存)耗时: ${step1Time - startTime}ms")

            val inuseTemplate: InuseTemplateBean = inuseTemplateString
            // A cached template without tempJson yields an empty module list. That empty list is
            // also the fallback for the full list below.
            val inuseTemplateList: List<TempJsonBean> = inuseTemplate.tempJson?.let { parseTempJson(it) } ?: emptyList()

            // The full cached list wins when present and non-empty after parsing. A blank string,
            // or JSON that parses to nothing, falls back to the in-use template's own modules.
            val parsedAllTemplatesJson: List<TempJsonBean> = cachedTempJsonListDeferred.await()?.takeIf { it.isNotBlank() }?.let {
                val templateListJson = parseTempJson(it)
                if (templateListJson.isEmpty()) inuseTemplateList else templateListJson
            } ?: inuseTemplateList

            // 使用中的模板没有 type 为 "50" 的模块时，从全部模板中去掉该类型
            val finalTempJsonList = if (inuseTemplateList.any { it.type == "50" }) {
                // Example: in-use modules with no type "50" and a cached list [x of type "16", y
                // of type "50"] give [x]. If any in-use module has type "50", the cached list is
                // kept whole.
                parsedAllTemplatesJson
            } else {
                parsedAllTemplatesJson.filter { it.type != "50" }
            }
            val step2Time = System.currentTimeMillis()
            LogUtils2.log("========preloadCacheIfExists 第2步(parseTempJson)耗时: ${step2Time - step1Time}ms")

            // 一次性更新所有状态
            updateState {
                // One update sets all restored fields, so the page never shows a mix of cached and
                // default values. The background defaults match applyInuseTemplate.
                it.copy(
                    templateTitle = inuseTemplate.title ?: "",
                    showTitle = true,
                    showFixedHeader = true,
                    isCacheLoaded = true,
                    isFollowed = userInfoLocal?.isFocus ?: false,
                    pageBgType = inuseTemplate.pageBgType ?: 0,
                    pageBgColor = inuseTemplate.pageBgColor?.takeIf { it.isNotBlank() } ?: "#f8f9fa",
                    pageBgImage = inuseTemplate.pageBgImage ?: "",
                    pageBgShowType = inuseTemplate.pageBgShowType ?: 0,
                    storeIsProtected = storeIsProtectedLocal,
                    inuseTemplateBean = inuseTemplate,
                    tempJsonList = finalTempJsonList,
                    siteInfo = siteInfoString,
                    liveRoomInfo = liveRoomInfoString,
                    themeColor = themeColorString,
                    versionName = versionNameString,
                    followInfo = followInfoLocal,
                    zbid = siteId,
                    mNativeUserInfoBean = userInfoLocal,
                )
            }

            val totalTime = System.currentTimeMillis() - startTime
            LogUtils2.log("========preloadCacheIfExists 总耗时: ${totalTime}ms")
        }
    }

    /**
     * These keys are shared with literal strings elsewhere. loadUserAgentStore writes
     * "home_store_is_protected", loadFollowInfo writes "home_follow_info", and toggleFollow writes
     * through NATIVE_USER_INFO_CACHE_KEY, all naming the same slots.
     */
    companion object {
        // 缓存 Key
        private const val KEY_HOME_TEMP_JSON_LIST = "home_temp_json_list"
        private const val KEY_HOME_VERSION_NAME = "home_version_name"
        private const val KEY_HOME_FOLLOW_INFO = "home_follow_info"
        private const val KEY_HOME_STORE_IS_PROTECTED = "home_store_is_protected"
        private const val KEY_HOME_NATIVE_USER_INFO = "home_native_user_info"
    }

    /**
     * 根据代理商信息向接口查询代理商品，筛选出原列表中属于代理的商品
     *
     * 接口失败或异常时返回原列表
     */
    suspend fun filterByAgentProducts(
        originalProductList: List<ShopBean>, zbid: String
    ): List<ShopBean> {
        // Follow info comes from state, so loadSubData must have stored it before loadShopData
        // reaches here.
        val followInfo = uiState.value.followInfo
        val agentGoodId = followInfo?.agentId
        val storeId = followInfo?.followStoreId

        // Without follow info, an agent id, or a store id other than "0", the result is an empty
        // list, not the original list, so agent-only shop modules show nothing.
        if (followInfo == null || agentGoodId.isNullOrBlank() || storeId == null || storeId == "0") {
            return emptyList()
        }

        val allProductIds = originalProductList.mapNotNull { it.id }
        val allProductIdsStr = allProductIds.joinToString(",")
        // Products with null ids are dropped from the request. If none have an id, the result is
        // empty without a request.
        if (allProductIdsStr.isBlank()) return emptyList()

        return try {
            val params = hashMapOf<String, String>()
            params["zbId"] = zbid
            params["storeId"] = storeId
            params["proIds"] = allProductIdsStr
            LogUtils2.log("=============followInfo.agentCategoryId====${followInfo.agentCategoryId}")
            if (!followInfo.agentCategoryId.isNullOrBlank()) {
                params["agentCategoryId"] = followInfo.agentCategoryId
            }

            val response = HomeManager.getMainPageProductIds(params)
            // A successful response keeps the original order and keeps only matching ids. Example:
            // products 1, 2, 3 and a response of 3 and 1 give [1, 3]. A successful empty response
            // gives an empty list.
            if (response.isSuccess && response.dataBean?.isNotEmpty() == true) {
                val agentProductIds = response.dataBean?.toSet() ?: emptySet()
                originalProductList.filter {
                    val id = it.id
                    id != null && id in agentProductIds
                }
            } else if (response.isSuccess) {
                emptyList()
            } else {
                // The original list is returned only when the server reports failure or the call
                // throws.
                originalProductList
            }
        } catch (e: Exception) {
            originalProductList
        }
    }

    /**
     * 开启会员等级且存在商品 tab 时，重新获取会员状态并更新到状态中
     */
    suspend fun refreshMemberStatusForTab() {
        // Membership is only rechecked when the room has the membership level on and a type "31"
        // module exists. Both are read from current state.
        val state = uiState.value
        val bean = state.liveRoomInfo
        if (bean?.isMemberShipLevel != true) return
        // 只有存在商品 tab 时才需要刷新
        val hasProductTab = state.tempJsonList.any { it.type == "31" }
        if (!hasProductTab) return

        // 重新获取会员状态
        val result = checkCurrentUserMember(state.liveRoomInfo)
        // 有新数据则更新到状态中
        if (result != null) {
            // A null result, meaning the request failed, leaves the earlier isMember value in
            // place.
            updateState { copy(isMember = result) }
        }
    }

    /**
     * 逐个交给 flattenTempBeans 处理，返回处理后的新列表
     */
    fun filterTempJsonList(list: List<TempJsonBean>): List<TempJsonBean> {
        // Example: [A, S] where S is type "53" with one swipe item holding B and C gives [A, S, B,
        // C]. S stays in the list with its original children.
        val filtered = mutableListOf<TempJsonBean>()
        list.forEach { bean ->
            flattenTempBeans(filtered, bean)
        }
        return filtered
    }

    /**
     * 将当前状态中的数据保存到 DataStore 缓存中
     */
    suspend fun saveDataToCache() {
        // Only non-empty values are written. A cleared list, a blank version, or null follow and
        // user info leave the older cached entry in place, but storeIsProtected is written every
        // time.
        val currentState = uiState.value

        // 1. 缓存 JSON
        if (currentState.tempJsonList.isNotEmpty()) {
            val jsonStr = Gson().toJson(currentState.tempJsonList)
            DataStoreUtils.putString(KEY_HOME_TEMP_JSON_LIST, jsonStr)
        }

        // 2. 缓存 版本号
        if (!currentState.versionName.isNullOrBlank()) {
            DataStoreUtils.putString(KEY_HOME_VERSION_NAME, currentState.versionName!!)
        }

        // 3. 缓存 FollowInfo (代理商信息)
        currentState.followInfo?.let {
            DataStoreUtils.putObject(KEY_HOME_FOLLOW_INFO, it)
        }

        // 4. 缓存 店铺保护状态
        DataStoreUtils.putBoolean(KEY_HOME_STORE_IS_PROTECTED, currentState.storeIsProtected)

        // 5. 缓存 UserInfo
        currentState.mNativeUserInfoBean?.let {
            DataStoreUtils.putObject(KEY_HOME_NATIVE_USER_INFO, it)
        }
    }

    /**
     * 拉取当前使用中的模板数据
     */
    suspend fun fetchInuseTemplate(): BaseResponse<InuseTemplateBean> {
        // The same indexType "8" rule for bottom navigation decoration is repeated in
        // loadIndexTemplateDataPv and in loadSubData's index data request. Keep all three in step
        // so template and module data refer to the same index.
        val params = hashMapOf<String, String>()
        params["askId"] = "0"
        params["zbid"] = getLiveRoomId()
        // 判断当前是否打开了底部导航的装修
        val isUrlRedirect = LiveRoomNotificationUtils.getBottomNaviGaSetting().value?.openDecoration == true
        if (isUrlRedirect) {
            params["indexType"] = "8"
        }
        return HomeManager.getInuseTemplate(params)
    }

    /**
     * 处理匹配链接
     */
    fun handleMatchLink(appMatchLinkBean: AppMatchLinkBean) {
        ScanController.openZbIfPresent(appMatchLinkBean)
    }

    /**
     * 获取自定义属性值
     */
    suspend fun fetchSiteAttributeValues(): BaseResponse<SiteAttributeValueCacheBean> {
        val params = hashMapOf<String, String>()
        params["zbid"] = getLiveRoomId()
        params["type"] = "851"
        return HomeManager.getSiteAttributeValueCache(params)
    }

    suspend fun toggleFollow() {
        val state = uiState.value
        val userInfo = state.mNativeUserInfoBean
        val liveId = getLiveRoomId()
        // Roles 1 and 2 open the live settings page instead of following
        if (userInfo?.roleId == "1" || userInfo?.roleId == "2") {
            // Without an https domain no effect is sent, but the call still returns without
            // following.
            val httpsDomainUrl = uiState.value.siteInfo?.httpsDomainUrl
            if (!httpsDomainUrl.isNullOrBlank()) {
                sendEffect(MineUiEvent.NavigateToSettings("$httpsDomainUrl/live/liveset-$liveId"))
            }
            return
        }
        val currentIsFocus = userInfo?.isFocus == true

        // cancleFlag is "0" when already following and "1" otherwise. The server response decides
        // success, and the local state is flipped only after that.
        val request = kotlin.collections.hashMapOf(
            "cancleFlag" to if (currentIsFocus) "0" else "1",
            "liveid" to liveId,
            "types" to "focus",
            "focustype" to "click",
            "generalizeShopId" to "0"
        )
        try {
            val json = HomeManager.saveFocus(request)
            if (json.isSuccess) {
                // The follow flag is flipped locally instead of being refetched. With null user
                // info, isFollowed becomes true and mNativeUserInfoBean stays null.
                val newIsFocus = !currentIsFocus
                val newUserInfo = userInfo?.copy(isFocus = newIsFocus)
                updateState { copy(isFollowed = newIsFocus, mNativeUserInfoBean = newUserInfo) }
                newUserInfo?.let { DataStoreUtils.putObject(NATIVE_USER_INFO_CACHE_KEY, it) }
                val tip = if (newIsFocus) "关注成功" else "取消关注成功"
                sendEffect(MineUiEvent.ShowToast(tip))
            } else {
                sendEffect(MineUiEvent.ShowToast(json.msg ?: "操作失败"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendEffect(MineUiEvent.ShowToast(e.toString() ?: "网络异常，请稍后重试"))
        }
    }

    suspend fun fetchSiteInfo(): BaseResponse<SiteInfoBean> {
        val siteParam = kotlin.collections.hashMapOf(
            "zbid" to getLiveRoomId()
        )
        return HomeManager.getSiteInfo(siteParam)
    }

    /**
     * Takes the room id as an argument instead of reading it, so loadLiveRoomInfo can compare the
     * id it sent with the current one after the response.
     */
    suspend fun fetchLiveRoomInfo(zbId: String): BaseResponse<LiveRoomInfoBean> {
        val param = kotlin.collections.hashMapOf(
            "zbid" to zbId,
            "generalizeShopId" to "0",
            "isNewDomain" to "1"
        )
        return HomeManager.getSiteInfoById(param)
    }

    suspend fun fetchSiteInfoModule(): BaseResponse<SiteInfoModuleBean> {
        val param = kotlin.collections.hashMapOf(
            "askId" to "0",
            "zbid" to getLiveRoomId()
        )
        return HomeManager.getSiteInfoModuleData(param)
    }

    override suspend fun handleIntent(intent: UiIntent) {
        when (intent) {
            is UiIntent.PageVisible -> NativePageVisitManager.setPageVisible(NativeVisitPage.HOME, intent.visible)
            UiIntent.Init            -> loadLiveInfo(true)
            // Order matters: refreshing is set, the reload runs, and the version is bumped only if
            // the reload completes. The finally block clears refreshing in every case, including
            // exceptions and cancellation.
            UiIntent.Resume          -> { updateState { setRefreshing(this) }; try { loadLiveInfo(true); updateState { bumpRefreshVersion(this) } } finally { updateState { clearRefreshing(this) } } }
            UiIntent.CheckMembership -> checkMemberShipState()
            UiIntent.RefreshMember   -> refreshMemberStatusForTab()
            UiIntent.ToggleFollow    -> toggleFollow()
            UiIntent.HandleAgentBind -> handleAgentBindViewFn()
            is UiIntent.RegionSelected -> sendEffect(MineUiEvent.StartScan(intent.region))
            is UiIntent.LaunchScan   -> launchScan(intent.link, intent.source, intent.activity)
            UiIntent.DismissOverlay  -> updateState { hidePopup(this) }
            // The store and follow load finishes before the state copy, and applyAgentStore keeps
            // the older follow info when the new one is not ready.
            UiIntent.LoadUserAgentStore -> { val result = loadUserAgentStore(); updateState { applyAgentStore(result, this) } }
            UiIntent.MarkDirty   -> updateState { markLoadFailed(this) }
            // Unbinding clears the in-flight bind flag and then starts a scan with region "0".
            UiIntent.UnbindAgent -> { updateState { cancelBindingAgent(this) }; sendEffect(MineUiEvent.StartScan("0")) }
            UiIntent.FinishLoad  -> updateState { markLoaded(this) }
            UiIntent.ResetRefresh -> updateState { resetLoadMoreFinished(this) }
            UiIntent.ClearLoaded  -> updateState { clearAgentBound(this) }
            is UiIntent.BindAgentById -> bindAgentById(intent.id)
            is UiIntent.CheckPointsProduct -> checkPointsProduct(intent.count)
        }
    }

    suspend fun handleAgentBindViewFn() {
        val jsonList = uiState.value.tempJsonList
        val mineBean = jsonList.find { it.type == "55" }
        // Without a type "55" module carrying data, there is no popup configuration and the method
        // returns before any request.
        val data     = mineBean?.data ?: return
        val zbId = getLiveRoomId()
        try {
            val params = hashMapOf<String, String>().apply { put("zbId", zbId) }
            val req    = HomeManager.getFollowInfo(params)
            if (req.isSuccess()) {
                val followBean = req.dataBean as FollowInfoBean?
                val followId = followBean?.followId
                // The popup path continues only when the user has no follow id or "0". A real
                // follow id ends the method, as do a failed request (with a toast) and an
                // exception.
                if (followId == null || followId == "0") {
                    LogUtils2.log("============代理绑定弹窗显示逻辑====33333=====" + req)
                } else {
                    LogUtils2.log("============代理绑定弹窗显示逻辑====22222=====")
                    return
                }
            } else {
                val returnMsg     = req.msg
                val displayErrMsg = returnMsg ?: "customer/getFollowInfo：请求异常"
                ToastUtil.toastShortBottom(displayErrMsg)
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("=======" + e)
            return
        }
        LogUtils2.log("============代理绑定弹窗显示逻辑====11111=====")
        val showRule  = data.showSet?.showFrequency
        val bindRule  = data.bindRuleSet?.forceBind
        // forceBind 1 or frequency "every" shows the popup on every load. "day" shows it once per
        // day through checkTodayCookie, and any other value shows nothing. Example: forceBind 0
        // with "day" shows it on the first call today and then stops.
        var shouldShow = if (bindRule == 1 || showRule == "every") true
        else if (showRule == "day") checkTodayCookie(zbId)
        else false
        LogUtils2.log("============代理绑定弹窗显示逻辑====zbidzbidzbidzbid===44444==" + data)
        if (shouldShow) {
            updateState { showPopupData(data, this) }
        }
    }

    suspend fun launchScan(link: String, source: String, activity: Activity) {
        ScanController.handle(link, source, getLiveRoomId(), activity)
    }

    fun checkMemberShipState() {
        val state = uiState.value
        val info = state.liveRoomInfo
        val isMember = info?.isMemberShipLevel == true
        // Not suspending: it only reads state and clears isLoadFailed when the membership level is
        // on and a type "31" module exists.
        if (isMember && state.tempJsonList.any { it.type == "31" }) updateState { clearLoadFailed(this) }
    }

    // ==================== 数据加载方法 ====================

    /**
     * 根据权限过滤类别数据
     *
     * @param topics 原始类别列表
     * @param zbId 直播间ID
     * @return 过滤后的类别 ID 列表
     */
    suspend fun loadAgentShowRuleList(topics: List<TopicBean>, zbId: String): List<String> {
        // The agent id is read from state, not from the arguments. Without it, every type-5 topic
        // stays hidden because the result is empty.
        val agentId = uiState.value.followInfo?.agentId

        // 无代理商 ID，返回空列表
        if (agentId.isNullOrBlank()) {
            return emptyList()
        }

        // 只检查类别权限（types == 5）
        val categoryTopics = topics.filter { it.types == 5 }
        val tpIds = categoryTopics.mapNotNull { it.id }

        // 无需要检查的类别，返回空列表
        if (tpIds.isEmpty()) {
            return emptyList()
        }

        val tpIdsStr = tpIds.joinToString(",")

        // 异常时返回所有待检查的类别 ID；请求失败或无数据时返回空列表
        return try {
            val params = HashMap<String, String>()
            params["agentId"] = agentId
            params["zbId"] = zbId
            params["tpIds"] = tpIdsStr
            val response = HomeManager.getShowTpIds(params)

            if (response.isSuccess) {
                response.dataBean ?: emptyList()
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            // An exception returns every candidate id, but a failed response or null data returns
            // none. Example: topics with ids a and b of type 5 give [a, b] on a throw and [] on a
            // failure.
            tpIds
        }
    }

    /**
     * 返回权限过滤后的类别 ID 列表
     */
    suspend fun loadCategoryVisibleTpIds(topics: List<TopicBean>, zbId: String): List<String> {
        // Unlike the agent rule, every topic with an id is checked, not only type 5.
        val tpIds = topics.mapNotNull { it.id }
        if (tpIds.isEmpty()) {
            return emptyList()
        }

        val tpIdsStr = tpIds.joinToString(",")
        val userId = VzanSPUtils.getUserId()

        // 异常处理，失败时返回所有类别
        return try {
            val params = HashMap<String, String>()
            params["userId"] = userId
            params["zbId"] = zbId
            params["tpIds"] = tpIdsStr
            val response = HomeManager.getCategoryVisibleTpIds(params)

            if (response.isSuccess) {
                // Every failure path, including null data, returns all ids, so the topics stay
                // visible when visibility cannot be checked.
                response.dataBean ?: tpIds
            } else {
                tpIds
            }
        } catch (e: Exception) {
            tpIds // 接口失败时返回所有类别
        }
    }

    /**
     * 加载编排数据（MVI 版本）
     *
     * 使用 Map 存储每个编排组件的数据，然后在 coroutineScope 中统一处理。
     * 协程取消异常会重新抛出，其他错误只打印并记录日志。
     *
     * @param tempOModuleData 需要加载编排数据的组件列表
     * @param tempJson 直播间模板配置 JSON（可选，如果为空则尝试从 bean 获取或跳过）
     */
    suspend fun loadCombinationData(tempOModuleData: List<TempJsonBean>, tempJson: String? = null) {
        try {
            val zbId = getLiveRoomId()

            // 1. 优先使用传入的 tempJson，如果为空则尝试从 bean 获取，最后跳过
            val jsonStr = tempJson ?: uiState.value.inuseTemplateBean?.tempJson

            // 如果没有 tempJson，跳过编排数据加载
            if (jsonStr == null) {
                return
            }

            // 2. 解析 JSON 并加载编排数据（IO 线程）
            val combinationDataMap = withContext(Dispatchers.IO) {
                loadCombinationDataMap(jsonStr)
            }

            if (combinationDataMap.isEmpty()) {
                return
            }

            // 3. 为每个编排组件加载数据
            // 不修改组件自身的 combinationList，而是构建一个 Map
            val dataMap = mutableMapOf<String, List<CombinationCardBean>>()

            // 收集需要加载数据的编排组件
            for (temp in tempOModuleData) {
                // Only type "49" modules that have an id and a non-empty combinationList are
                // collected, keyed by module id. The modules' own lists are not changed.
                if (temp.type == "49" &&
                    temp.id != null &&
                    temp.data?.combinationList?.isNotEmpty() == true
                ) {
                    dataMap[temp.id] = temp.data!!.combinationList!!
                }
            }

            // 加载所有编排组件数据
            coroutineScope {
                // coroutineScope returns only after every coroutine started inside it has
                // finished. A failure there cancels the others and reaches the catch below.
                syncCombinationData(
                    tempOModuleData = tempOModuleData,
                    combinationDataMap = combinationDataMap,
                    dataMap = dataMap,
                    zbId = zbId
                )
            }

        } catch (e: CancellationException) {
            // 重新抛出协程取消异常，保持协程取消语义
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.error("loadCombinationData error: $e")
        }
    }

    /**
     * 加载独播直播间数据（MVI 版本）
     *
     * @param temps 模板数据列表
     * @param followInfoBean 关注信息
     * @param siteInfo SiteInfo 模块数据
     */
    suspend fun loadExclusiveLiveData(
        temps: List<TempJsonBean>,
        followInfoBean: FollowInfoBean?,
        siteInfo: SiteInfoModuleBean?
    ) {
        val zbId = getLiveRoomId()
        // A blank room id skips the exclusive live request entirely.
        if (zbId.isBlank()) return

        fetchExclusiveLiveData(
            temps = temps,
            zbId = zbId,
            agentId = followInfoBean?.agentId,
            getRoleId = roleIdGetter(siteInfo?.roleId),
            updateBlock = exclusiveLiveDataBlock()
        )
    }

    // Puts the templates with their exclusive-live data into the page state.
    private fun exclusiveLiveDataBlock(): (List<TempJsonBean>) -> Unit = { list ->
        updateState { copy(tempJsonList = list) }
    }

    suspend fun loadFollowInfo(): FollowInfoLoadResult {
        val liveRoomId = getLiveRoomId()
        val siteParams = HashMap<String, String>().apply {
            put("zbId", liveRoomId)
        }
        return try {
            val requestResult = HomeManager.getFollowInfo(siteParams)
            if (!requestResult.isSuccess) {
                // isReady is false on failure. Callers then keep the previous follow info and mark
                // it not ready.
                FollowInfoLoadResult(false, null)
            } else {
                val dataBean = requestResult.dataBean
                // On success the response data is cached and reported ready even when it is null,
                // so a ready result can clear followInfo.
                DataStoreUtils.putObject("home_follow_info", dataBean)
                FollowInfoLoadResult(true, dataBean)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("loadFollowInfo error: $e")
            FollowInfoLoadResult(false, null)
        }
    }

    suspend fun loadGeneralizeRule() {
        val liveRoomId = getLiveRoomId()
        // A blank room id skips the request. A failure or null data leaves the earlier rule in
        // state, since results go straight into state instead of being returned.
        if (liveRoomId.isBlank()) return
        val siteParams = HashMap<String, String>().apply {
            put("zbid", liveRoomId)
        }
        try {
            val result = HomeManager.getGeneralizerule(siteParams)
            if (result.isSuccess) {
                result.dataBean?.let { data ->
                    updateState { applyGeneralizeRule(data, this) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun loadIndexTemplateData(
        keepTemJson: MutableList<TempJsonBean>,
        jsObj: JsonObject
    ) {
        try {
            val liveRoomId = getLiveRoomId()
            for (index in keepTemJson.indices) {
                val bean = keepTemJson[index]
                // Only type "13" modules with an id are handled. jsObj holds one entry per module
                // id whose own "type" must also be the number 13.
                if (bean.type != "13") continue
                val id = bean.id ?: continue
                val dataElement = jsObj.get(id) ?: continue
                if (!dataElement.isJsonObject) continue
                val dataObj = dataElement.asJsonObject
                // A non-numeric "type" throws outside the inner try. The outer catch then ends the
                // loop, and later modules get no topics.
                val templateType = dataObj.get("type")?.takeIf { !it.isJsonNull }?.asInt
                if (templateType != 13) continue
                val dataContent = dataObj.get("data") ?: continue
                // The topic list is either the array itself or the "data" array of an object
                val list: List<TopicBean> = try {
                    // Example: {"data":[t1,t2]} under the module id gives two topics directly, and
                    // {"data":{"data":[t1]}} gives one. Any other shape, or a Gson failure, gives
                    // an empty list, and the module is left unchanged.
                    when {
                        dataContent.isJsonArray ->
                            Gson().fromJson<List<TopicBean>>(dataContent, object : TypeToken<List<TopicBean>>() {}.type)

                        dataContent.isJsonObject -> {
                            val arr = dataContent.asJsonObject.get("data")
                            if (arr != null && arr.isJsonArray) {
                                Gson().fromJson<List<TopicBean>>(arr, object : TypeToken<List<TopicBean>>() {}.type)
                            } else {
                                listOf()
                            }
                        }

                        else -> listOf()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listOf()
                }

                LogUtils2.log("======loadIndexTemplateData=====" + bean.name + "===" + list.size + "==" + bean)

                if (list.isNotEmpty()) {
                    val topicNamesStr = bean.data?.attach
                    val topicShowRuleList = filterTopicsByShowRule(topicNamesStr, list, liveRoomId)

                    LogUtils2.log("======loadIndexTemplateData==topicShowRuleList=222=="+bean.data?.title+"===="+topicShowRuleList)

                    // A module without data gets a new DataBean. topicShowRuleList is set on the
                    // copy, not on the bean still held by the old module.
                    val updatedData = bean.data?.copy(topicList = list) ?: DataBean(topicList = list)
                    updatedData.topicShowRuleList = topicShowRuleList
                    keepTemJson[index] = bean.copy(data = updatedData)

                    LogUtils2.log("======loadIndexTemplateData==222===" + bean.name + "===" + topicShowRuleList.size + "==" + updatedData)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun loadIndexTemplateDataPv(dataList: MutableList<TempJsonBean>) {
        try {
            val map = HashMap<String, String>().also {
                it["zbId"] = getLiveRoomId()
                it["askId"] = "0"
                // Sends the same indexType rule as fetchInuseTemplate, so the PV data matches the
                // template.
                if (LiveRoomNotificationUtils.getBottomNaviGaSetting().value?.openDecoration == true) {
                    it["indexType"] = "8"
                }
            }
            val result = HomeManager.getUseIndextemplateDataPv(map)
            if (!result.isSuccess) return
            // Nothing changes unless the request succeeds with a JSON object. A module is updated
            // only if its entry has a "data" array with items that carry "id" or "Id".
            val dataBean = result.dataBean as? JsonObject ?: return
            // 遍历模版列表，查找 type=13 的部分
            dataList.forEachIndexed { cursor, bean ->
                // 只处理 type == "13" 的模版
                if (bean.type != "13") return@forEachIndexed

                // 获取 id，用于在 dataBean JSON 中查找对应的数据
                val targetId = bean.id ?: return@forEachIndexed

                // 从 dataBean 中获取该 id 对应的 JSON 对象
                val targetJson = dataBean[targetId]?.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEachIndexed

                // 2. 解析内容：遍历 data 数组，将其转化为 TopicBean 列表，以 id 存入 Map
                val contentArray = targetJson["data"]?.takeIf { it.isJsonArray }?.asJsonArray ?: return@forEachIndexed

                // 构造以 ID 为键的查询表
                val contentMap = contentArray.mapNotNull { element ->
                    if (!element.isJsonObject) return@mapNotNull null
                    val itemObj = element.asJsonObject

                    // 3. 标识符获取：尝试获取用于映射的主键（id 优先于 Id）
                    val identifier = itemObj["id"]?.takeIf { !it.isJsonNull }?.asString
                        ?: itemObj["Id"]?.takeIf { !it.isJsonNull }?.asString
                        ?: return@mapNotNull null
                    // 4. 数据实例化：将 JSON 对象安全转换为 TopicBean 对象
                    val bean = try {
                        // An item whose id is present but which fails to convert is dropped, and
                        // the other items still count.
                        Gson().fromJson(itemObj, TopicBean::class.java)
                    } catch (e: Exception) {
                        null
                    } ?: return@mapNotNull null
                    identifier to bean
                }.toMap()
                // 如果没有有效的内容数据，则跳过
                if (contentMap.isEmpty()) return@forEachIndexed

                // 获取默认的 topicList 列表
                val templateTopicList = bean.data?.topicList ?: return@forEachIndexed

                // 3. 数据合并与保底：
                val updatedTopicList = templateTopicList.map { templateItem ->
                    // 在内容 Map 中根据 ID 查找匹配项
                    val contentItem = templateItem.id?.let { contentMap[it] }

                    // Example: template topics with ids 1 and 2 and PV content for 2 only: topic 2
                    // takes the server's status, isPv and pv, and topic 1 keeps its template
                    // values.
                    if (contentItem != null) {
                        // 情况 A：接口返回了新数据，以接口为准更新状态
                        templateItem.copy(
                            status = contentItem.status,
                            isPv = contentItem.isPv,
                            pv = contentItem.pv)
                    } else {
                        // 情况 B：接口未返回该项，保持 templateTopicList 的初始数据
                        templateItem
                    }
                }
                // 更新数据列表中的实例
                dataList[cursor] = bean.copy(data = bean.data.copy(topicList = updatedTopicList))
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
    suspend fun loadLiveInfo(dumpState: Boolean) {
        // The template fetch may already apply a new template to state before the popup reset and
        // sub data load.
        val tempBean = fetchAndRefreshTemplate()
        updateState { clearPopupState(this) }
        // isContentReady is set only at the end of loadSubData, so content is hidden only until
        // the first complete load. Later reloads keep it visible.
        if (!uiState.value.isContentReady) {
            updateState { copy(isContentVisible = false) }
        }
        loadSubData(tempBean, dumpState)
    }

    suspend fun loadLiveInfoComponent(): SiteInfoModuleBean? {
        val localBean = uiState.value.siteInfo
        try {
            val result = fetchSiteInfoModule()
            if (!result.isSuccess) return null
            val serverBean = result.dataBean
            // An unchanged or null module result returns null, so callers keep the current site
            // info. Only a changed bean is saved.
            if (serverBean == null || serverBean == localBean) {
                return null
            }
            SiteInfoDataStore.saveSiteInfo(serverBean)
            return serverBean
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    suspend fun loadLiveRoomInfo(): LiveRoomInfoBean? {
        val zbId = getLiveRoomId()
        try {
            val response = fetchLiveRoomInfo(zbId)
            if (!response.isSuccess()) {
                return null
            }
            val bean = response.dataBean ?: return null
            // 效验 API 返回时 liveRoomId 是否已被切换
            if (getLiveRoomId() != zbId) return null
            // Returns what AppDataCenter holds after saving, not the response bean itself, so
            // callers see the stored form. A room switch during the request discards the response.
            AppDataCenter.saveLiveRoomInfo(zbId, bean)
            return AppDataCenter.getLiveRoomInfo()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtils2.e("SiteInfoById 请求异常：$e")
            return null
        }
    }

    // 遍历模板，处理需要异步加载数据的模块
    suspend fun loadPointsMallData(items: MutableList<TempJsonBean>) {
        try {
            val zbId = getLiveRoomId()

            for (i in items.indices) {
                val item = items[i]

                when (item.type) {
                    "51" -> {
                        // Only type "51" modules with item ids make a request. A failed or empty
                        // activity list leaves the module unchanged.
                        val data = item.data ?: continue
                        val itemIds = data.itemIds
                        if (itemIds.isNullOrEmpty()) continue

                        // 积分活动列表
                        val params = HashMap<String, String>().apply {
                            this["zbId"] = zbId
                            this["idList"] = itemIds.joinToString(",")
                        }
                        // A throw from the activity list request is caught only by the outer
                        // handler, which ends the loop for the remaining modules.
                        val response = HomeManager.getMainIntegralActivityList(params)
                        val activities = response.dataBean
                        if (!response.isSuccess() || activities.isNullOrEmpty()) continue

                        // 积分活动标题
                        var integralTitle: String? = null
                        // The title request has its own try, so its failure does not stop the
                        // module. The title is then stored as null, replacing any earlier title.
                        try {
                            val basicParams = HashMap<String, String>().apply {
                                this["zbId"] = zbId
                            }
                            val basicResponse = HomeManager.getIntegralBasic(basicParams)
                            if (basicResponse.isSuccess()) {
                                integralTitle = basicResponse.dataBean?.title
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // 用拷贝创建新模型对象，将获取的活动列表数据与积分活动标题(title)填充到itemIds、title字段中
                        items[i] = item.copy(data = data.copy(itemIds = activities, title = integralTitle))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.e("loadPointsMallData error: $e")
        }
    }

    // 将模板配置应用到页面状态
    fun applyInuseTemplate(tmpl: InuseTemplateBean) {
        val rawItems = tmpl.tempJson?.let { parseTempJson(it) } ?: emptyList()
        // 模板级别的配置
        val templatePageBgType = tmpl.pageBgType ?: 0
        // A null or blank color falls back to "#f8f9fa", the same default used in
        // preloadCacheIfExists. Keep both in step.
        val templatePageBgColor = tmpl.pageBgColor?.takeIf { it.isNotBlank() } ?: "#f8f9fa"
        val templatePageBgImage = tmpl.pageBgImage.orEmpty()
        val templatePageBgShowType = tmpl.pageBgShowType ?: 0

        updateState {
            // Passes this view model so the new state takes the current room id.
            buildStateFromTemplate(
                tmpl,
                rawItems,
                this@NativeHomeViewModel,
                templatePageBgType,
                templatePageBgColor,
                templatePageBgImage,
                templatePageBgShowType,
                this
            )
        }
    }

    suspend fun loadShopData(templateList: MutableList<TempJsonBean>) {
        try {
            val zbId = getLiveRoomId()
            val currentUserViewInfo = uiState.value.followInfo
            // Sent as the text "true" or "false" depending on whether the template's applyid is
            // 16.
            val isGeneralizeShopTemplate =
                (uiState.value.inuseTemplateBean?.applyid == 16).toString()
            //商品模板
            templateList.forEachIndexed { index, tempJsonBean ->
                if (tempJsonBean.type == "16") {
                    val templateData = tempJsonBean.data ?: return@forEachIndexed
                    // The version id falls back from guid to id to an empty string. The category
                    // id is added only when follow info has a non-blank agentCategoryId.
                    val params = hashMapOf<String, String>(
                        "ZbId" to zbId,
                        "isGeneralizeShopTemplate" to isGeneralizeShopTemplate,
                        "indexVerId" to (tempJsonBean.guid ?: tempJsonBean.id ?: "")
                    )
                    if (!currentUserViewInfo?.agentCategoryId.isNullOrBlank()) {
                        params.put("categoryId", currentUserViewInfo!!.agentCategoryId)
                    }
                    // Source 1 asks for the newest 50 products. Source 2 asks by category or by
                    // hand-picked ids, and any other source skips the module with no request.
                    when (templateData.source) {
                        1 -> {
                            params.put("Sort", "addtime")
                            params.put("Orderby", "desc")
                            params.put("pagesize", "50")
                        }

                        2 -> {
                            if (templateData.itemType == 1) {//客户选择分类
                                val categoryIds = templateData.categoryIds
                                var firstCategoryId = categoryIds?.firstCatId
                                // A category choice needs a first category other than "0". A set
                                // second category replaces it. Example: first "12" and second "0"
                                // send "12"; first "12" and second "34" send "34".
                                if (firstCategoryId.isNullOrBlank() || firstCategoryId == "0") {
                                    return@forEachIndexed
                                }
                                val secCategoryId = categoryIds?.secondCatId
                                if (!secCategoryId.isNullOrBlank() && secCategoryId != "0") {
                                    firstCategoryId = secCategoryId
                                }
                                params["ProductTypesStr"] = firstCategoryId
                            } else {//客户手动添加
                                val itemIds = templateData.itemIds
                                if (itemIds.isNullOrEmpty()) {
                                    return@forEachIndexed
                                }
                                params["ProductIdStr"] = itemIds.joinToString(separator = ",")
                            }
                        }

                        else -> {
                            return@forEachIndexed
                        }
                    }
                    val shopResponse = HomeManager.getShopCacheList(params)
                    if (!shopResponse.isSuccess()) return@forEachIndexed
                    val rawList = shopResponse.dataBean ?: return@forEachIndexed
                    // Products whose storeDisplay is null stay in the list; only an explicit false
                    // removes them.
                    val availableList = rawList.filter { it.storeDisplay != false }
                    val finalList = when (templateData.source) {
                        // Example: count 6 with 48 displayable products gives the first 6. A null
                        // count keeps all 48.
                        1 -> availableList.take(templateData.count ?: availableList.size)
                        2 -> {
                            // Agent-only modules go through filterByAgentProducts, which can
                            // return an empty list when there is no follow info.
                            if (templateData.isAgentShow == 1) {
                                val list1 = filterByAgentProducts(availableList, zbId)
                                list1
                            } else availableList
                        }

                        else -> availableList
                    }
                    templateList[index] = tempJsonBean.copy(
                        data = templateData.copy(shopList = finalList)
                    )
                }
            }
        } catch (e: Exception) {
            // One exception ends the whole loop, so modules after the failing one keep their
            // earlier shop lists.
            e.printStackTrace()
            LogUtils2.log("=========商品列表解析失败========${e}")
        }
    }

    /**
     * 子数据加载
     */
    suspend fun loadSubData(it: InuseTemplateBean?, loadtemp: Boolean) {
        // A fetched template is re-parsed; with no template, the state's current module list is
        // copied so loaders never change state lists directly.
        val templates = if (it != null) {
            (it.tempJson?.let(::parseTempJson) ?: emptyList()).toMutableList()
        } else {
            uiState.value.tempJsonList.toMutableList()
        }

        coroutineScope {

            // 先启动所有独立API协程（真正并行执行）
            val liveRoomDeferred = async { loadLiveRoomInfo() }
            val siteInfoDeferred = async { loadLiveInfoComponent() }
            val themeColorDeferred = async { loadThemeColor() }
            val versionNameDeferred = async { loadVersionName() }
            val userInfoDeferred = async { loadUserInfo() }
            val generalizeRuleDeferred = async { loadGeneralizeRule() }
            val agentBindViewDeferred = async { handleAgentBindViewFn() }

            // Run in sequence and written to state at once because loadShopData,
            // filterByAgentProducts and loadAgentShowRuleList read followInfo from uiState.value,
            // not from this result.
            val pageState = loadUserAgentStore()
            val followInfoFromStore = pageState.followInfoResult
            val isStoreProtected = pageState.storeIsProtected

            updateState {
                it.copy(
                    followInfo = if (followInfoFromStore.isReady) followInfoFromStore.followInfo else it.followInfo,
                    isFollowInfoReady = followInfoFromStore.isReady,
                    storeIsProtected = isStoreProtected
                )
            }

            val originalTempJsonList = templates
            // Loaders work on the flat copy so modules inside type "53" containers can be updated
            // by index. resolve later carries the results back into templates by id.
            val currentTempJsonList = filterTempJsonList(templates).toMutableList()

            val hasIndexTemplateType = currentTempJsonList.any { it.type == "13" }
            val hasLiveRoomType = currentTempJsonList.any { it.type == "31" }
            val hasShopType = currentTempJsonList.any { it.type == "16" }
            val hasFollowType = currentTempJsonList.any { it.type == "46" }
            val hasSyncTemplateType = currentTempJsonList.any { it.type == "49" }
            val hasPointsMallType = currentTempJsonList.any { it.type == "51" }

            val liveRoomInfo = liveRoomDeferred.await()
            val liveRoomIsShow = if (hasLiveRoomType) {
                // Membership is checked only with a type "31" module. It falls back to the state's
                // room info when the fresh request returned null, and an undecided result counts
                // as false.
                checkCurrentUserMember(liveRoomInfo ?: uiState.value.liveRoomInfo) ?: false
            } else {
                false
            }

            // Shop and points-mall loading run concurrently, and each writes into the same flat
            // list at the indices of its own module types.
            val shopDeferred = if (hasShopType) async { loadShopData(currentTempJsonList) } else null
            val pointsMallDeferred = if (hasPointsMallType) async { loadPointsMallData(currentTempJsonList) } else null

            var mineRoomData: JsonObject? = null
            if (hasIndexTemplateType) {
                mineRoomData = try {
                    val zbId = getLiveRoomId()
                    val map = HashMap<String, String>()
                    map["zbId"] = zbId
                    map["askId"] = "0"
                    val naviSetting: BottomNaviGaSettingBean? = LiveRoomNotificationUtils.getBottomNaviGaSetting().value
                    if (naviSetting?.openDecoration == true) {
                        map["indexType"] = "8"
                    }
                    // A response that is not a JSON object throws on the cast and takes the cache
                    // fallback, the same as a network error. A successful object is cached for
                    // that fallback.
                    val data = HomeManager.getUseIndextemplateData(map).dataBean as JsonObject?
                    if (data != null) {
                        DataStoreUtils.putString("index_template_data", data.toString())
                    }
                    data
                } catch (e: Exception) {
                    e.printStackTrace()
                    // 请求失败时回退到本地缓存的模板数据
                    val cache = DataStoreUtils.getString("index_template_data")
                    // A cache that is missing or not a JSON object gives null, and topic loading
                    // is then skipped.
                    if (cache != null) {
                        try {
                            val element: JsonElement? = JsonParser.parseString(cache)
                            element?.takeIf { it.isJsonObject }?.asJsonObject
                        } catch (parseError: Exception) {
                            null
                        }
                    } else {
                        null
                    }
                }
            }

            // The template's own tempJson is passed when a template was fetched; otherwise
            // loadCombinationData falls back to the state's template.
            if (hasSyncTemplateType) {
                loadCombinationData(currentTempJsonList, it?.tempJson)
            }

            if (hasIndexTemplateType && mineRoomData != null) {
                loadIndexTemplateData(currentTempJsonList, mineRoomData)
                loadIndexTemplateDataPv(currentTempJsonList)
            }

            val siteInfo = siteInfoDeferred.await()
            if (hasFollowType) {
                // Prefers the freshly loaded follow info when ready, otherwise the state value,
                // matching the fallback used for the state.
                val followInfo: FollowInfoBean? = if (followInfoFromStore.isReady) {
                    followInfoFromStore.followInfo
                } else {
                    uiState.value.followInfo
                }

                loadExclusiveLiveData(currentTempJsonList, followInfo, siteInfo ?: uiState.value.siteInfo)
            }

            val themeColorPaddingDynamic = themeColorDeferred.await()
            val versionStr = versionNameDeferred.await()
            val mineUserInfo = userInfoDeferred.await()

            // Both module loaders must finish before resolve, or their results would miss the
            // merged list.
            shopDeferred?.await()
            pointsMallDeferred?.await()

            generalizeRuleDeferred.await()
            agentBindViewDeferred.await()

            // originalTempJsonList is the same list object as templates and is changed in place
            // with the loaded entries.
            resolve(originalTempJsonList, currentTempJsonList)

            // Every fetched value falls back to the state value when its loader returned null.
            // isContentReady turns true here, ending the content hiding in loadLiveInfo.
            updateState {
                it.copy(
                    isFollowed = mineUserInfo?.isFocus ?: it.isFollowed,
                    isPagerSelect = liveRoomIsShow,
                    isContentReady = true,
                    isCacheLoaded = true,
                    isRefresh = true,
                    tempJsonList = originalTempJsonList.toList(),
                    siteInfo = siteInfo ?: it.siteInfo,
                    liveRoomInfo = liveRoomInfo ?: it.liveRoomInfo,
                    themeColor = themeColorPaddingDynamic ?: it.themeColor,
                    versionName = versionStr ?: it.versionName,
                    followInfo = if (followInfoFromStore.isReady) followInfoFromStore.followInfo else it.followInfo,
                    isFollowInfoReady = followInfoFromStore.isReady,
                    storeIsProtected = isStoreProtected,
                    mNativeUserInfoBean = mineUserInfo ?: it.mNativeUserInfoBean
                )
            }
            updateState { bumpRefreshVersion(this) }
            // Runs after the state update so the cache gets the merged modules and fresh values.
            if (loadtemp) saveDataToCache()
        }
    }

    // ========== 绑定主播 ==========

    suspend fun bindAgentById(followId: String) {
        val state = uiState.value
        // Returns early while a bind is already running, so a repeated tap sends one request.
        if (state.isBindingAgentById) return

        val zbId = getLiveRoomId()
        val params = HashMap<String, String>().apply {
            put("zbId", zbId)
            put("followId", followId)
        }
        updateState { startBindingAgent(this) }

        try {
            val response = HomeManager.bindAgent(params)
            if (!response.isSuccess) {
                sendEffect(MineUiEvent.ShowToast(response.msg ?: "绑定失败"))
                return
            }
            updateState { markAgentBound(this) }
            sendEffect(MineUiEvent.ShowToast("绑定成功"))
            // The reload runs inside the try while isBindingAgentById is still true. A throw from
            // it shows the error toast even though the bind succeeded.
            loadLiveInfo(true)
        } catch (e: Exception) {
            e.printStackTrace()
            sendEffect(MineUiEvent.ShowToast(e.message ?: "网络异常，请稍后重试"))
        } finally {
            // Cleared in every case, including the early return on a failed response.
            updateState { stopBindingAgent(this) }
        }
    }

    // ========== 拉取主题色 ==========

    /**
     * 拉取站点属性并解析主题色：
     *  - 用当前状态里的 themeColor 作为对比基线。
     *  - 若返回的新色与基线不同：写入存储 + 返回新色。
     *  - 若请求失败、相同或解析失败：返回 null。
     */
    suspend fun loadThemeColor(): String? {
        val previousColor = uiState.value.themeColor
        return try {
            val response = fetchSiteAttributeValues()
            if (!response.isSuccess) return null
            val newColor = response.dataBean?.attrval?.let { parseAttrColor(it) }
            // The strings are compared exactly, so "rgba(119,119,119,1)" and "rgba(119, 119, 119,
            // 1)" count as different colors and are saved again.
            if (newColor == null || newColor == previousColor) return null
            SiteInfoDataStore.saveThemeColor(newColor)
            newColor
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

/**
 * Holds the same string as KEY_HOME_NATIVE_USER_INFO. toggleFollow and saveDataToCache therefore
 * write the same cached user info.
 */
internal const val NATIVE_USER_INFO_CACHE_KEY = "home_native_user_info"
