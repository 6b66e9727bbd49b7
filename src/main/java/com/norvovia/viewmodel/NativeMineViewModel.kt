/*
 * Runs the personal center screen as an MVI view model. UI intents go through handleIntent and
 * become state changes via updateState or one-off navigation and toast effects via sendEffect. A
 * page load first fetches the menu config and user info. It then fetches supplemental data and
 * user-info extras in parallel and folds them, with site info and stored preferences, into an
 * overview and menu sections through MineViewDataMapper. Only one load runs at a time, because
 * startLoad cancels the previous job. Most secondary actions read the overview, follow id or agent
 * flags from the last successful load, so they do little before one has completed.
 */
package com.norvovia.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.HomeManager
import com.norvovia.api.MineManager
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.MineCustomerServiceCardMapper
import com.norvovia.bean.MineCustomerServiceCardUiModel
import com.norvovia.bean.MineMemberPayRecordBean
import com.norvovia.bean.MineMemberRecordUiModel
import com.norvovia.bean.MineMessageCenterUiModel
import com.norvovia.bean.MineOrderBadgeBean
import com.norvovia.utils.DoMainHostUtils
import com.norvovia.utils.NativePageVisitManager
import com.norvovia.utils.NativeVisitPage
import com.norvovia.utils.SiteInfoDataStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope

class NativeMineViewModel : BaseMviViewModel<MineUiState, MineIntent, NavigationEvent>() {
    /**
     * Holds the running page load so startLoad can cancel it before starting another. It is
     * replaced on each load and never reset to null.
     */
    private var loadJob: Job? = null
    /** The current state. */
    private val state: MineUiState get() = uiState.value

    /** Starts [block] only when [condition] holds; otherwise there is nothing to await. */
    private fun <T> CoroutineScope.launchIf(condition: Boolean, block: suspend CoroutineScope.() -> T): Deferred<T>? =
        if (condition) async(block = block) else null

    /**
     * The default state has no overview, so the first non-forced load shows the full loading
     * indicator rather than the refresh one.
     */
    override fun initialState(): MineUiState = MineUiState()

    override suspend fun handleIntent(intent: MineIntent) {
        when (intent) {
            is MineIntent.PageVisibilityChanged -> {
                // Only reports visibility to NativePageVisitManager; the UI state is left
                // unchanged.
                NativePageVisitManager.setPageVisible(NativeVisitPage.MINE, intent.visible)
            }
            // Refresh and SilentRefresh take the same path. Neither sets isRefreshing, so a
            // spinner appears only when no overview has loaded yet.
            MineIntent.Refresh,
            MineIntent.SilentRefresh -> startLoad(refresh = false)
            // A forced load sets isRefreshing and never isLoading, so the current content stays on
            // screen while it runs.
            MineIntent.ForceRefresh -> startLoad(refresh = true)
            MineIntent.OpenMemberCard -> openMemberCard()
            MineIntent.LoadMemberRecord -> loadMemberRecord()
            MineIntent.ClearMemberRecord -> updateState { it.copy(showMemberRecord = false) }
            MineIntent.OpenCustomerCode -> openCustomerCode()
            MineIntent.ClearCustomerCode -> updateState { it.copy(showCustomerCode = false) }
            MineIntent.LoadCustomerServiceCard -> loadCustomerServiceCard()
            MineIntent.ClearCustomerServiceCard -> updateState { it.copy(customerServiceCard = null) }
            MineIntent.OpenAgentCenter -> openAgentCenter()
            is MineIntent.MineDestinationIntent -> {
                val destination = intent.destination
                val url = destination.url
                // The order of these branches matters. The scan menu id is checked before the url,
                // so the scanner opens even when that entry has a blank url. A blank url is caught
                // before any prefix test.
                when {
                    destination.id == MINE_SCAN_VERIFY_MENU_ID -> {
                        sendEffect(NavigationEvent.OpenScan)
                    }
                    url.isBlank() -> {
                        sendEffect(NavigationEvent.ShowToast("功能暂不可用"))
                    }
                    // The prefix is stripped to get the page name: "drama:abc" opens page "abc".
                    url.startsWith("drama:") -> {
                        sendEffect(
                            NavigationEvent.OpenDramaCenterPage(
                                pageName = url.removePrefix("drama:")
                            )
                        )
                    }
                    // Only urls containing the order path go to Flutter; every other non-blank url
                    // opens as H5.
                    url.contains("/live/m/order/myorder") -> {
                        sendEffect(NavigationEvent.OpenFlutter(url))
                    }
                    else -> {
                        sendEffect(NavigationEvent.OpenH5(url))
                    }
                }
            }
        }
    }

    private fun startLoad(refresh: Boolean) {
        // Cancelling first stops a slower, older load from overwriting the state of a newer one.
        // loadPage rethrows the cancellation instead of reporting it as an error.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            loadPage(refresh = refresh)
        }
    }

    private suspend fun loadPage(refresh: Boolean) {
        // isLoading is true only for a non-forced load with no overview. A first Refresh shows the
        // loader; a Refresh after a success keeps the content visible. Any earlier error is
        // cleared.
        updateState {
            it.copy(
                isLoading = !refresh && it.overview == null,
                isRefreshing = refresh,
                errorMessage = null
            )
        }

        try {
            // Falls back to DEFAULT_LIVE_ID when no usable current live id is stored.
            val liveId = getDefaultLiveId()

            // The result is discarded and any exception is swallowed, so a failure here never
            // aborts the load.
            runCatching { DoMainHostUtils.getDoMain() }

            // coroutineScope waits for all work started by loadPageCore, and any exception thrown
            // there reaches the generic catch below.
            val (menuConfigResponse, userInfoResponse) = coroutineScope {
                loadPageCore(liveId)
            }

            if (!menuConfigResponse.isSuccess) {
                // A failed menu config aborts the whole page. The response message, or the
                // fallback text, becomes errorMessage.
                throw IllegalStateException(menuConfigResponse.msg ?: "个人中心配置加载失败")
            }
            // The same raw settings string is parsed here and passed again to buildPageSections
            // below.
            val rawSettings = menuConfigResponse.dataBean.getStringFromElement("settings")
            val menu = MineViewDataMapper.parseMenuConfig(rawSettings)

            // User info becomes null when the response is missing or unsuccessful. resolveUserId
            // then gets the stored user id as a fallback.
            val userInfo = userInfoResponse?.takeIf { it.isSuccess }?.dataBean
            val resolvedUserId = MineViewDataMapper.resolveUserId(userInfo, VzanSPUtils.getUserId())

            // Both requests start before either is awaited, so they overlap. An exception from
            // either one ends the load in the catch below.
            val (supplementalData, userInfoExtras) = coroutineScope {
                val supplementalDataDeferred = async {
                    loadSupplementalData(liveId, menu)
                }
                val userInfoExtrasDeferred = async {
                    loadUserInfoExtras(liveId, resolvedUserId)
                }
                supplementalDataDeferred.await() to userInfoExtrasDeferred.await()
            }

            val siteInfo = SiteInfoDataStore.getSiteInfo()
            // A missing or blank theme color falls back to DEFAULT_THEME_COLOR.
            val backgroundColor = SiteInfoDataStore.getThemeColor()?.takeIf { it.isNotBlank() }
                ?: DEFAULT_THEME_COLOR
            // Takes the first non-null name in this order: site name from the extras, site info,
            // shop switch, the matching entry in the live list, and finally the fixed label.
            val siteName = userInfoExtras.siteName
                ?: siteInfo?.name
                ?: LiveRoomNotificationUtils.getShopSwitch()?.name
                ?: LiveRoomNotificationUtils.getLiveList().firstOrNull { it.id == liveId }?.name
                ?: "当前直播间"
            val domain = VzanSPUtils.getDomainUrl()
            val followInfo = supplementalData.followInfo

            val overview = MineViewDataMapper.buildOverview(
                liveId = liveId,
                liveName = siteName,
                themeColor = backgroundColor,
                domainUrl = domain,
                config = menu,
                isMiniProgram = true,
                userInfoJson = userInfo,
                webSocketCount = userInfoExtras.unreadAssistantMessageCount,
                accountIncomeJson = supplementalData.integral,
                couponCountJson = supplementalData.coupon,
                hotNameCache = supplementalData.integralTitle,
                pointRecordJson = supplementalData.member,
                conditionsJson = supplementalData.memberLevels,
                followInfo = followInfo,
                messageCenter = userInfoExtras.messageCenter,
                hasCache = userInfoExtras.isNewLogin,
                zxMsgCount = userInfoExtras.liveFocusCount,
                tabBarCount = userInfoExtras.legacyMessageCount,
                netWorkMsgCount = userInfoExtras.unreadStoreMessageCount,
                isFollow = userInfoExtras.isHealth,
                fallbackUser = MineViewDataMapper.FallbackUser(
                    id = VzanSPUtils.getUserId(),
                    nickname = VzanSPUtils.getNickname(),
                    avatarUrl = PreferenceUtils.getString("vz_headimgurl", "")
                )
            )
            // The drama entry shows only when the gray data is a JSON array holding the primitive
            // "drama". ["drama"] gives true; a bare string, any other value, or any exception
            // gives false.
            val showDramaEntry = runCatching {
                val grayElement = MineManager.checkDramaGray(liveId).dataBean
                grayElement?.let {
                    it.isJsonArray && it.asJsonArray.any { item ->
                        item.isJsonPrimitive && item.asString == "drama"
                    }
                } == true
            }.getOrDefault(false)
            val sections = MineViewDataMapper.buildPageSections(
                json = rawSettings,
                liveId = liveId,
                domainUrl = domain,
                isVx = followInfo?.isAgent == true,
                isSubAccount = isCreatorOrAdmin(),
                orderBadgeBean = supplementalData.orderBadge,
                generalizeUserId = supplementalData.generalizeUserId,
                showMember = showDramaEntry,
                showUserInfo = followInfo?.openStoreDirector,
                showLeftCount = followInfo?.openRegionDirector,
                showRightCount = followInfo?.openCompanyDirector,
                isShowPhone = supplementalData.showAfterSalePhone
            )
            // A successful load clears both loading flags and the error. starJoyDestination stays
            // null unless the supplemental data enables that entry.
            updateState {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    overview = overview,
                    menuSections = sections,
                    followId = followInfo?.followId.orEmpty(),
                    errorMessage = null,
                    starJoyDestination = if (supplementalData.showStarJoyEntry) MineNavigator.starjoyDestination() else null,
                    isAgent = followInfo?.isAgent == true,
                    isOpenAgentCenterAccountLogin = supplementalData.isOpenAgentCenterAccountLogin
                )
            }
        } catch (ce: kotlinx.coroutines.CancellationException) {
            // This must come before the Exception catch, because CancellationException is an
            // Exception subclass. Without it, a cancelled load would overwrite state with an error
            // message.
            throw ce
        } catch (error: Exception) {
            // A failure keeps the previous overview and sections and only sets the message. A
            // failed refresh therefore leaves old content visible.
            updateState {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    errorMessage = error.message ?: "个人中心加载失败，请重试"
                )
            }
        }
    }

    internal suspend fun loadSupplementalData(
        liveId: String,
        menu: MineViewDataMapper.MenuConfig
    ): SupplementalData = supervisorScope {
        // The fully qualified name calls the package-level function with the supervisor scope as
        // receiver argument, not this member function.
        com.norvovia.viewmodel.loadSupplementalData(this, menu, liveId)
    }

    internal suspend fun loadUserInfoExtras(
        liveId: String,
        userId: String?
    ): UserInfoExtras = supervisorScope {
        // All six fetches start at once and are awaited afterwards, so the total time is roughly
        // that of the slowest one.
        val legacyMessageCountDeferred = async { fetchLegacyMessageCount() }
        val liveFocusCountDeferred = async { fetchLiveFocus(liveId) }
        val unreadStoreMessageCountDeferred = async {
            // Only the store message count is wrapped in runCatching. An exception, an
            // unsuccessful response or an unparsable body all yield 0.
            runCatching {
                parseUnreadCount(
                    MineManager.getUnreadStoreMessageCount(liveId, userId.orEmpty())
                        .takeIf { it.isSuccess }?.dataBean
                )
            }.getOrNull() ?: 0
        }
        val unreadAssistantMessageCountDeferred = async { fetchUnreadAssistantCount(liveId) }
        val messageCenterDeferred = async { fetchMessageCenter(liveId) }
        val isNewLoginDeferred = async { loadIsNewLogin() }
        val unreadAssistantMessageCount = unreadAssistantMessageCountDeferred.await()
        // When the fetched message center is null, it is rebuilt from the cached module map.
        var messageCenterData = messageCenterDeferred.await()
            ?: parseMessageCenter(SiteInfoDataStore.getAllShowModule())
        // Any non-zero assistant count forces the customer notice on, whatever the config says. A
        // count of 3 sets hasCustomerNotice to true.
        if (unreadAssistantMessageCount != 0) {
            messageCenterData = messageCenterData.copy(hasCustomerNotice = true)
        }
        UserInfoExtras(
            legacyMessageCount = legacyMessageCountDeferred.await(),
            liveFocusCount = liveFocusCountDeferred.await(),
            unreadStoreMessageCount = unreadStoreMessageCountDeferred.await(),
            unreadAssistantMessageCount = unreadAssistantMessageCount,
            messageCenter = messageCenterData,
            isNewLogin = isNewLoginDeferred.await(),
            siteName = SiteInfoDataStore.getSiteName().takeIf { name -> name.isNotBlank() },
            isHealth = SiteInfoDataStore.isHealth()
        )
    }

    internal fun parseUnreadCount(element: JsonElement?): Int? {
        // When the keyed lookup yields null, falls back to reading the element itself as an int.
        return element.getIntFromElement("data", "dataObj", "count", "unreadCount", "total")
            ?: element.getIntOrNull()
    }

    // The message center switches are stored as JSON under module key 871.
    internal fun parseMessageCenter(modules: Map<String, String>?): MineMessageCenterUiModel {
        // A null map or a missing key returns the default model.
        val rawConfig = modules?.get("$MESSAGE_CENTER_KEY") ?: return MineMessageCenterUiModel()
        // A config that fails to parse also returns the default model instead of throwing.
        val config = runCatching {
            JsonParser.parseString(rawConfig).getJsonObject()
        }.getOrNull() ?: return MineMessageCenterUiModel()
        val options = config.get("options").getJsonObject()
        // Every missing flag defaults to true. {"enable":false} gives a disabled center with both
        // options on.
        return MineMessageCenterUiModel(
            config.getBooleanFromObject("enable") ?: true,
            options.getBooleanFromObject("customMsg") ?: true,
            options.getBooleanFromObject("siteMsg") ?: true
        )
    }

    private fun openMemberCard() {
        // Toggles isExpanded on the member card. Nothing happens without a loaded overview and
        // member.
        val current = state.overview ?: return
        val member = current.member ?: return
        updateState {
            it.copy(
                overview = current.copy(
                    member = member.copy(
                        isExpanded = !member.isExpanded
                    )
                )
            )
        }
    }

    private suspend fun loadMemberRecord() {
        val overview = state.overview ?: return
        // Prevents duplicate requests while a record fetch is in flight.
        if (state.isMemberRecordLoading) return

        // The sheet is shown before the request so the UI can display its loading state.
        updateState {
            it.copy(
                showMemberRecord = true,
                isMemberRecordLoading = true
            )
        }

        try {
            val response = MineManager.getMemberPayRecord(
                zbId = overview.liveId,
                userId = overview.userId
            )
            // An unsuccessful response yields an empty list and, below, a toast with the server
            // message.
            val memberRecords = response.takeIf { it.isSuccess }
                ?.dataBean
                ?.rows
                ?.map { bean -> bean.toMemberRecordUi() }
                .orEmpty()
            updateState {
                it.copy(
                    showMemberRecord = true,
                    isMemberRecordLoading = false,
                    memberRecords = memberRecords
                )
            }
            if (response.isSuccess.not()) {
                sendEffect(
                    NavigationEvent.ShowToast(
                        message = response.msg ?: "入会记录加载失败"
                    )
                )
            }
        } catch (ce: kotlinx.coroutines.CancellationException) {
            throw ce
        } catch (error: Exception) {
            // After an exception, showMemberRecord stays true, so the sheet remains open with an
            // empty list.
            updateState {
                it.copy(
                    isMemberRecordLoading = false,
                    memberRecords = emptyList()
                )
            }
            sendEffect(
                NavigationEvent.ShowToast(
                    message = error.message ?: "入会记录加载失败"
                )
            )
        }
    }

    // Amounts come in cents; whole yuan values are shown without decimals.
    private fun MineMemberPayRecordBean.toMemberRecordUi(): MineMemberRecordUiModel {
        // A null or non-positive amount shows "0". 1500 cents becomes 15.0 and shows "15"; 1234
        // becomes 12.34 and is formatted with two decimals.
        val amount = payAmount ?: 0L
        val time = payTime.orEmpty()
        val amountText = if (amount <= 0L) {
            "0"
        } else {
            val yuan = amount / 100.0
            if (yuan % 1.0 == 0.0) {
                yuan.toInt().toString()
            } else {
                String.format("%.2f", yuan)
            }
        }
        // Pay mode 0 and 1 map to their labels; any other code maps to the unknown label.
        val payModeText = when (payMode) {
            0 -> "微信支付"
            1 -> "支付宝支付"
            else -> "未知"
        }
        return MineMemberRecordUiModel(time, amountText, payModeText, orderId.orEmpty())
    }

    private suspend fun loadCustomerServiceCard() {
        // Ignored while a card request is running. A follow id of "0" is treated as no follower.
        if (state.isCustomerServiceLoading) return
        val followId = state.followId.takeIf { it.isNotBlank() && it != "0" }
        if (followId.isNullOrBlank()) {
            sendEffect(NavigationEvent.ShowToast("暂无，当前用户无跟进人"))
            return
        }
        val liveId = state.overview?.liveId.orEmpty()
        if (liveId.isBlank()) {
            sendEffect(NavigationEvent.ShowToast("功能暂不可用"))
            return
        }

        // The finally block clears this flag on every exit, including the early returns and
        // cancellation.
        updateState { it.copy(isCustomerServiceLoading = true) }
        try {
            val response = MineManager.getAgentCardByAgentUserId(followId, liveId)
            if (response.isSuccess.not()) {
                sendEffect(NavigationEvent.ShowToast(response.msg ?: "专属客服名片加载失败"))
                return
            }
            val data = response.dataBean
            if (data == null) {
                sendEffect(NavigationEvent.ShowToast("暂无，您的跟进人未设置名片"))
                return
            }
            val mainCard = MineCustomerServiceCardMapper.fromAgentCard(data)
            // The private-domain card is tried only when the main card has no phone. If that
            // returns null, the main card is kept.
            val card = if (mainCard.displayPhone.isBlank()) {
                loadPrivateDomainCustomerServiceCard(liveId) ?: mainCard
            } else {
                mainCard
            }
            updateState { it.copy(customerServiceCard = card) }
        } catch (ce: kotlinx.coroutines.CancellationException) {
            throw ce
        } catch (error: Exception) {
            sendEffect(NavigationEvent.ShowToast(error.message ?: "专属客服名片加载失败"))
        } finally {
            updateState { it.copy(isCustomerServiceLoading = false) }
        }
    }

    private suspend fun loadPrivateDomainCustomerServiceCard(
        zbId: String
    ): MineCustomerServiceCardUiModel? {
        // Sends fixed page and type parameters. An unsuccessful response yields null, while an
        // exception propagates to the caller's catch.
        val response = HomeManager.postPrivateDomainTrafficDetail(
            hashMapOf(
                "relatedPage" to "store",
                "type" to "consult",
                "zbId" to zbId
            )
        )
        return response.takeIf { it.isSuccess }
            ?.dataBean
            ?.let(MineCustomerServiceCardMapper::fromPrivateDomain)
    }

    private suspend fun openWebPage(
        url: String,
        resetAgentEncryId: Boolean = false
    ) {
        // The encryId passed with the effect comes from the agent id when resetAgentEncryId is
        // set, otherwise from the plain encrypted id. The uid query parameter always uses the
        // plain one.
        val encryId = if (resetAgentEncryId) {
            VzanSPUtils.getAgentEncryId().orEmpty()
        } else {
            VzanSPUtils.getEncryId()
        }
        // A url that already has a query gets "&uid=", any other gets "?uid=".
        val targetUrl = if (url.contains("?")) {
            "$url&uid=${VzanSPUtils.getEncryId()}"
        } else {
            "$url?uid=${VzanSPUtils.getEncryId()}"
        }
        sendEffect(
            NavigationEvent.OpenAgent(
                url = targetUrl,
                encryId = encryId
            )
        )
    }

    /**
     * Chooses the page in a fixed order: the account-login switch, agent status, the phone check,
     * and finally whether an agent id is stored.
     */
    private suspend fun openAgentCenter() {
        val liveId = state.overview?.liveId.orEmpty()
        val baseUrl = VzanSPUtils.getDomainUrl()
        val destination = MineNavigator(
            liveId = liveId,
            baseUrl = baseUrl
        ).agentCenterDestination()
        val url = destination.url
        // The default live id is sent as zbid=0, so a page loaded on the fallback id asks for
        // login without a real live id.
        val loginUrl = baseUrl.trimEnd('/') +
            "/live/m/login/index?zbid=" +
            if (liveId == DEFAULT_LIVE_ID) "0" else liveId

        if (state.isOpenAgentCenterAccountLogin) {
            openWebPage(url, resetAgentEncryId = true)
            return
        }

        if (state.isAgent) {
            // For agents, the plain encrypted id is copied into the agent id before the center
            // opens.
            VzanSPUtils.setAgentEncryId(VzanSPUtils.getEncryId())
            openWebPage(url, resetAgentEncryId = true)
            return
        }

        val checkPhoneResponse = runCatching {
            MineManager.checkPhoneAuth(liveId)
        }.getOrNull()

        // Opens directly only on a successful response with code "1003" and a non-blank phone. A
        // failed call becomes null and falls through.
        if (checkPhoneResponse?.isSuccess == true && checkPhoneResponse.code == "1003") {
            val phoneData = checkPhoneResponse.dataBean
            if (!phoneData?.phone.isNullOrBlank()) {
                openWebPage(url, resetAgentEncryId = true)
                return
            }
        }

        val agentEncryId = VzanSPUtils.getAgentEncryId()
        // A stored literal "null" counts as missing, so the login page opens.
        if (agentEncryId.isNullOrBlank() || agentEncryId == "null") {
            openWebPage(loginUrl, resetAgentEncryId = true)
        } else {
            openWebPage(url, resetAgentEncryId = true)
        }
    }

    private suspend fun openCustomerCode() {
        val customerCodeUrl = state.overview?.customerCodeUrl.orEmpty()
        // The customer code sheet opens only when the loaded overview has a code url; otherwise a
        // toast is shown.
        if (customerCodeUrl.isBlank()) {
            sendEffect(NavigationEvent.ShowToast("客户码暂不可用"))
            return
        }
        updateState { it.copy(showCustomerCode = true) }
    }

    private fun isCreatorOrAdmin(): Boolean {
        // The match is a case-insensitive substring test on the stored roles string.
        // "Admin,Viewer" gives true; an empty string gives false.
        val roles = PreferenceUtils.getString("Roles", "")
        return roles.contains("CREATOR", ignoreCase = true) ||
            roles.contains("ADMIN", ignoreCase = true)
    }

    private fun getDefaultLiveId(): String {
        // A blank id or "0" falls back to DEFAULT_LIVE_ID.
        return LiveRoomNotificationUtils.getCurrentLiveId()
            ?.takeIf { it.isNotBlank() && it != "0" }
            ?: DEFAULT_LIVE_ID
    }

    /**
     * Results of the supplemental fetch, split between buildOverview, buildPageSections and the
     * final state update.
     */
    internal data class SupplementalData(
        val integral: JsonElement?,
        val coupon: JsonElement?,
        val integralTitle: String?,
        val member: JsonElement?,
        val memberLevels: JsonElement?,
        val followInfo: FollowInfoBean?,
        val isOpenAgentCenterAccountLogin: Boolean,
        val showStarJoyEntry: Boolean,
        val orderBadge: MineOrderBadgeBean?,
        val generalizeUserId: String,
        val showAfterSalePhone: Boolean
    )

    /**
     * Counts and flags from loadUserInfoExtras. Fetches that fail quietly contribute 0, and
     * siteName is null when blank.
     */
    internal data class UserInfoExtras(
        val legacyMessageCount: Int,
        val liveFocusCount: Int,
        val unreadStoreMessageCount: Int,
        val unreadAssistantMessageCount: Int,
        val messageCenter: MineMessageCenterUiModel,
        val isNewLogin: Boolean,
        val siteName: String?,
        val isHealth: Boolean
    )

    private companion object {
        /**
         * Used as the fallback live id and mapped to "0" in the agent login url.
         */
        const val DEFAULT_LIVE_ID = "75999"
        const val DEFAULT_THEME_COLOR = "#3389FF"
        const val MESSAGE_CENTER_KEY = 871
        const val MESSAGE_CENTER_EXTRA_KEY = "879"
        const val DEFAULT_PAGE_FLAG = 1
        /**
         * A destination with this id opens the scanner regardless of its url.
         */
        const val MINE_SCAN_VERIFY_MENU_ID = "menu_66"
    }
}
