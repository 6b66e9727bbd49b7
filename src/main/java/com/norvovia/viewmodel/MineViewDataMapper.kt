/*
 * Maps raw Gson JSON from the server, plus a few counters and flags, into the UI models of the
 * Mine page. parseMenuConfig reduces a page-config JSON array to a MenuConfig of show switches and
 * titles. buildOverview combines that config with user, coupon, points, follow and message data
 * into one MineOverviewUiModel, and hands the member card to buildMemberModel and
 * buildMemberConditions. buildPageSections reads a config string of the same shape on its own and
 * returns the ordered menu and special sections, with buildMenuItem resolving each item through
 * MineMenuRegistry. The two config readers fall back to defaults or an empty list instead of
 * throwing.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.MineAfterSaleCityUiModel
import com.norvovia.bean.MineAfterSalePhoneSectionUiModel
import com.norvovia.bean.MineAgentCenterSectionUiModel
import com.norvovia.bean.MineCodeEntryUiModel
import com.norvovia.bean.MineCustomerCodeSectionUiModel
import com.norvovia.bean.MineCustomerServiceSectionUiModel
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineHealthFollowInfoUiModel
import com.norvovia.bean.MineMemberUiModel
import com.norvovia.bean.MineMenuItemUiModel
import com.norvovia.bean.MineMenuLayout
import com.norvovia.bean.MineMenuSectionUiModel
import com.norvovia.bean.MineMessageCenterUiModel
import com.norvovia.bean.MineOrderAuthSectionUiModel
import com.norvovia.bean.MineOrderBadgeBean
import com.norvovia.bean.MineOverviewUiModel
import com.norvovia.bean.MinePageSectionUiModel
import com.norvovia.bean.MineQuickEntryUiModel
import com.norvovia.bean.MineStoreBindCardUiModel
import com.norvovia.bean.MineStoreInfoUiModel

/**
 * Holds no mutable state of its own; every function works only on its arguments and the constants
 * below, so callers may invoke them in any order and from any thread.
 */
internal object MineViewDataMapper {
    const val TYPE_NONE = 0
    const val TYPE_SCHEDULE = 1
    const val TYPE_SECTION_TWO = 2
    const val TYPE_LIST_MENU = 2
    const val TYPE_PHONE_SECTION = 3
    const val TYPE_MINE_FOURTH = 4
    const val TYPE_MINE_FIFTH = 5
    const val TYPE_CUSTOMER_CODE = 6
    const val TYPE_WALLET = -1
    const val TYPE_ORDER_LIST = -2
    const val TYPE_EXTRA_FIVE = 5
    const val TYPE_MEMBER_CARD = 12
    const val TYPE_AGENT_CENTER = 10
    const val TYPE_VISIBLE_RANGE = 11
    const val TYPE_AFTER_SALE_PHONE = 14
    const val TYPE_CUSTOMER_SERVICE = 63
    const val TYPE_PERSONAL_INFO = 73
    const val TYPE_ORDER_AUTH = 113
    const val TYPE_MORE = 99
    const val TYPE_COUPON_X = 67
    const val TYPE_POINTS = 109
    const val TYPE_COUPON_Y = 70
    const val TYPE_EXTRA_B = 110
    const val TYPE_EXTRA_C = 111
    const val TYPE_SERVICE = 35
    const val TYPE_SERVICE_B = 36
    const val TYPE_ORDER_HISTORY = 60
    const val TYPE_ORDER_HISTORY_B = 61
    const val TYPE_RECORD = 30
    const val TYPE_FOLLOW = 48

    /**
     * Top-level entries of these types are dropped from the dynamic sections, and the first value
     * is also removed from the children of a type-4 section.
     */
    val SKIP_TYPES = setOf(13)
    /**
     * Entries of these types become dedicated section models rather than menu sections, and they
     * skip the page_style check that menu sections need.
     */
    val SECTION_MODEL_TYPES = setOf(
        TYPE_CUSTOMER_CODE,
        TYPE_CUSTOMER_SERVICE,
        TYPE_ORDER_AUTH,
        TYPE_AGENT_CENTER,
        TYPE_AFTER_SALE_PHONE
    )
    /**
     * Child menu items of these types are filtered out of every dynamic menu section.
     */
    val SKIP_SECTION_TYPES = setOf(TYPE_SERVICE)

    /**
     * For this live id, buildOverview hides both the person-center entry and the member card,
     * whatever the config says.
     */
    const val EXCLUDED_LIVE_ID = "75999"

    /**
     * Root menu_setting types that shouldShowMenuType admits depending on the isVx and
     * isSubAccount flags.
     */
    const val ORDER_STATUS_NEG_10 = -10
    const val ORDER_STATUS_NEG_9 = -9
    const val ORDER_STATUS_NEG_8 = -8
    const val ORDER_STATUS_77 = 77

    /**
     * Values of a section's page_style; any other value, or a missing one, drops that section.
     */
    const val PAGE_STYLE_GRID = 1
    const val PAGE_STYLE_LIST = 2
    /**
     * An entry counts as shown only when its visible field equals this value; a missing field
     * counts as hidden.
     */
    const val VISIBLE_FLAG = 1

    /**
     * Switches and titles read by parseMenuConfig; the defaults here are also the result for blank
     * or unparsable config, so changing a default changes what users see when the config fails.
     */
    data class MenuConfig(
        val showAvatar: Boolean = true,
        val showNickname: Boolean = true,
        val showUserId: Boolean = true,
        val showPersonCenter: Boolean = true,
        val showChangeAccount: Boolean = false,
        val showBought: Boolean = true,
        val showMember: Boolean = true,
        val showCoupon: Boolean = true,
        val showPoints: Boolean = true,
        val showAccount: Boolean = true,
        val showBankCard: Boolean = false,
        val showDeliveryCode: Boolean = false,
        val showCouponCode: Boolean = false,
        val showAgentInformation: Boolean = false,
        val showAgentPhone: Boolean = false,
        val showBindStore: Boolean = false,
        val showStoreInfo: Boolean = false,
        val memberExpandedByDefault: Boolean = false,
        val headerCustomerCodeTitle: String = "",
        val couponTitle: String = "",
        val deliveryCodeTitle: String = "",
        val couponCodeTitle: String = "",
        val showCouponFlag: Boolean = false,
        val couponShowTypes: List<String> = emptyList()
    ) {
        override fun toString(): String {
            return "MenuConfig(showAvatar=" + showAvatar + ", showNickname=" + showNickname +
                ", showUserId=" + showUserId + ", showPersonCenter=" + showPersonCenter +
                ", showChangeAccount=" + showChangeAccount + ", showBought=" + showBought +
                ", showMember=" + showMember + ", showCoupon=" + showCoupon +
                ", showPoints=" + showPoints + ", showAccount=" + showAccount +
                ", showBankCard=" + showBankCard + ", showDeliveryCode=" + showDeliveryCode +
                ", showCouponCode=" + showCouponCode + ", showAgentInformation=" + showAgentInformation +
                ", showAgentPhone=" + showAgentPhone + ", showBindStore=" + showBindStore +
                ", showStoreInfo=" + showStoreInfo + ", memberExpandedByDefault=" + memberExpandedByDefault +
                ", headerCustomerCodeTitle=" + headerCustomerCodeTitle + ", couponTitle=" + couponTitle +
                ", deliveryCodeTitle=" + deliveryCodeTitle + ", couponCodeTitle=" + couponCodeTitle +
                "" + showCouponFlag + ", couponShowTypes=" + couponShowTypes + ")"
        }
    }

    /**
     * User fields used by buildOverview when the user-info JSON has no usable id, nickname or
     * avatar.
     */
    data class FallbackUser(
        val id: String,
        val nickname: String,
        val avatarUrl: String
    )

    /**
     * Wraps a dynamic section with its sort keys: the config index first, then priority (0 puts
     * customer service ahead of others with the same index), then its position in the source array
     * as the final tie-breaker.
     */
    data class IndexedSection(
        val order: Int,
        val priority: Int,
        val sourceIndex: Int,
        val model: MinePageSectionUiModel
    )

    /**
     * Maps an order type to its badge count: -4 delivery, -5 waiting, -6 unpaid. Any other type, a
     * missing bean or a missing count gives null. A count of zero or below also gives null, 7
     * gives "7" and 150 gives "99+".
     */
    fun getBadgeText(orderBadge: MineOrderBadgeBean?, type: Int?): String? {
        val count = when (type) {
            -4 -> orderBadge?.deliveryOrder
            -5 -> orderBadge?.waitingOrder
            -6 -> orderBadge?.unpaidOrder
            else -> null
        } ?: return null
        if (count <= 0) return null
        return if (count > 99) "99+" else count.toString()
    }

    /**
     * Uses the same userId lookup as buildOverview: it reads the nested user object when one of
     * the listed wrapper keys holds it, otherwise the element itself. A missing or blank id
     * returns fallbackUserId.
     */
    fun resolveUserId(userInfoJson: JsonElement?, fallbackUserId: String): String {
        val userInfo = userInfoJson.getJsonObjectFromElement("userInfo", "user", "data")
            ?: userInfoJson.asJsonObjectOrNull()
        return userInfo.getStringFromObject("", "", "userId")
            .orEmpty()
            .ifBlank { fallbackUserId }
    }

    /**
     * Builds the header model in one pass. It resolves the user with fallbacks, reads the points
     * and coupon counts, builds the quick and code entries from the config switches, and passes
     * everything to MineOverviewUiModel positionally.
     */
    fun buildOverview(
        liveId: String,
        liveName: String,
        themeColor: String,
        domainUrl: String,
        config: MenuConfig,
        isMiniProgram: Boolean = false,
        userInfoJson: JsonElement?,
        webSocketCount: Int,
        accountIncomeJson: JsonElement?,
        couponCountJson: JsonElement?,
        hotNameCache: String?,
        pointRecordJson: JsonElement?,
        conditionsJson: JsonElement?,
        followInfo: FollowInfoBean?,
        messageCenter: MineMessageCenterUiModel,
        hasCache: Boolean,
        zxMsgCount: Int,
        tabBarCount: Int,
        netWorkMsgCount: Int,
        isFollow: Boolean,
        fallbackUser: FallbackUser
    ): MineOverviewUiModel {
        // Prefers a nested user object under one of the wrapper keys, and falls back to the root
        // object when none is found.
        val userInfo = userInfoJson.getJsonObjectFromElement("userInfo", "user", "data")
            ?: userInfoJson.asJsonObjectOrNull()
        val userId = userInfo.getStringFromObject("", "", "userId")
            .orEmpty()
            .ifBlank { fallbackUser.id }
        val nickname = userInfo.getStringFromObject("nickname", "nickName", "name")
            .orEmpty()
            .ifBlank { fallbackUser.nickname }
            .ifBlank { "" }
        val avatarUrl = userInfo.getStringFromObject("headimgurl", "headImgUrl", "avatar", "avatarUrl")
            .orEmpty()
            .ifBlank { fallbackUser.avatarUrl }
        // Missing or unreadable counts become 0, so the coupon and points badges show "0" rather
        // than nothing.
        val accountValue = accountIncomeJson.getIntFromElement("grantIntegralNum", "integralNum", "total") ?: 0
        val couponValue = couponCountJson.getIntFromElement("couponNumber", "count", "total") ?: 0
        // One navigator serves every destination in the overview, so all of them share this
        // liveId, the resolved userId and domainUrl.
        val navigator = MineNavigator(liveId, userId, domainUrl)
        // Socket messages are added only when the custom message center is enabled. For example, 3
        // network and 5 socket messages give 8 when enabled and 3 when disabled.
        val unreadCount = netWorkMsgCount + if (messageCenter.customMsgEnabled) webSocketCount else 0
        val visibleCouponTitle = config.couponTitle.ifBlank { "" }
        val visiblePointsTitle = hotNameCache.orEmpty().ifBlank { "" }
        val visibleAccountTitle = if (config.showCouponFlag) "" else ""

        // Entries are added in a fixed order (bought, coupon, points, income, bank card), and each
        // appears only when its config switch is on.
        val quickEntries = buildList {
            if (config.showBought) {
                add(
                    createQuickEntry(
                        id = "bought",
                        title = "",
                        iconName = "shopping-bag-3-line",
                        destination = navigator.boughtDestination()
                    )
                )
            }
            if (config.showCoupon) {
                add(
                    createQuickEntry(
                        id = "coupon",
                        title = visibleCouponTitle,
                        iconName = "coupon-3-line",
                        destination = navigator.couponDestination(config.couponShowTypes.joinToString(",")),
                        badge = "$couponValue"
                    )
                )
            }
            if (config.showPoints) {
                add(
                    createQuickEntry(
                        id = "points",
                        title = visiblePointsTitle,
                        iconName = "coins-line",
                        destination = navigator.pointsDestination(),
                        badge = "$accountValue"
                    )
                )
            }
            if (config.showAccount) {
                add(
                    createQuickEntry(
                        id = "income",
                        title = visibleAccountTitle,
                        iconName = "wallet-3-line",
                        destination = navigator.incomeDestination()
                    )
                )
            }
            if (config.showBankCard) {
                add(
                    createQuickEntry(
                        id = "bank_card",
                        title = "",
                        iconName = "bank-card-line",
                        destination = navigator.bankCardDestination()
                    )
                )
            }
        }

        val codeEntries = buildList {
            if (config.showDeliveryCode) {
                add(
                    createCodeEntry(
                        id = "delivery_code",
                        title = config.deliveryCodeTitle.ifBlank { "" },
                        iconName = "qr-code-line",
                        destination = navigator.deliveryCodeDestination()
                    )
                )
            }
            if (config.showCouponCode) {
                add(
                    createCodeEntry(
                        id = "coupon_code",
                        title = config.couponCodeTitle.ifBlank { "" },
                        iconName = "coupon-line",
                        destination = navigator.couponCodeDestination()
                    )
                )
            }
        }

        // Arguments are positional, so their order must match MineOverviewUiModel's constructor
        // parameters exactly; inserting or moving a value shifts every later field.
        return MineOverviewUiModel(
            liveName,
            liveId,
            themeColor,
            avatarUrl,
            nickname,
            userId,
            config.showAvatar,
            config.showNickname,
            config.showUserId,
            !isFollow,
            config.showPersonCenter && liveId != EXCLUDED_LIVE_ID && !isFollow,
            config.showChangeAccount,
            hasCache,
            config.showBought && !config.showCoupon && !config.showPoints && !config.showAccount,
            isMiniProgram,
            if (isMiniProgram) "平台个人中心" else "示例个人中心",
            config.headerCustomerCodeTitle,
            navigator.customerCodeDestination().url,
            zxMsgCount,
            tabBarCount,
            when {
                // Same badge rule as getBadgeText: 0 or less shows nothing, 100 or more shows
                // "99+", and the cutoff lands in the same place because the count is an integer.
                unreadCount <= 0 -> null
                unreadCount >= 100 -> "99+"
                else -> unreadCount.toString()
            },
            messageCenter,
            if (isFollow) buildFollowInfo(config, followInfo) else null,
            buildStoreBindCard(config, followInfo),
            navigator.liveHomeDestination(),
            navigator.liveFocusDestination(),
            navigator.legacyMessageDestination(),
            navigator.messageDestination(),
            navigator.accountInfoDestination(),
            navigator.legacyPersonCenterDestination(),
            navigator.switchAccountDestination(),
            quickEntries,
            codeEntries,
            if (config.showMember && liveId != EXCLUDED_LIVE_ID) {
                // The member card is built only when the config shows it and the live id is not
                // the excluded one; otherwise the model gets null.
                buildMemberModel(pointRecordJson, conditionsJson, navigator, config.memberExpandedByDefault)
            } else {
                null
            }
        )
    }

    /**
     * Builds the member card from the point record and the ordered list of level conditions. The
     * current level is located in conditionsJson, and the level after it is the next target.
     */
    fun buildMemberModel(
        pointRecordJson: JsonElement?,
        conditionsJson: JsonElement?,
        navigator: MineNavigator,
        expandedByDefault: Boolean
    ): MineMemberUiModel {
        val point = pointRecordJson.asJsonObjectOrNull()
        // Anything other than an explicit true, including a missing field or a null record, counts
        // as a non-member.
        val isMember = point.getBooleanFromObject("isMember") == true
        val title = if (isMember) {
            point.getStringFromObject("title", "levelName", "memberName").orEmpty().ifBlank { "" }
        } else {
            ""
        }
        val subTitle = if (isMember) {
            point.getStringFromObject("subTitle", "description").orEmpty().ifBlank { "" }
        } else {
            ""
        }
        val currentLevelId = point.getStringFromObject("basicId", "")
        // Non-object entries are dropped before indexing, so the positions used below count only
        // the object entries.
        val conditions = conditionsJson.getJsonArray()
            ?.mapNotNull { it.asJsonObjectOrNull() }
            .orEmpty()
        // When no condition matches the current level, the index is -1, so current becomes null
        // and next becomes the first condition. The progress text then measures against the lowest
        // level.
        val currentIndex = conditions.indexOfFirst { it.getStringFromObject("") == currentLevelId }
        val current = conditions.getOrNull(currentIndex)
        // When the current level is the last entry, next is null and buildMemberConditions returns
        // its top-level message.
        val next = conditions.getOrNull(currentIndex + 1)

        return MineMemberUiModel(
            isMember = isMember,
            title = title,
            subTitle = subTitle,
            expirationTime = point.getStringFromObject("expirationTime").orEmpty(),
            createTime = point.getStringFromObject("createTime").orEmpty(),
            conditions = buildMemberConditions(current, next, currentLevelId),
            expandedByDefault = expandedByDefault,
            centerDestination = navigator.memberCenterDestination(),
            privilegeDestination = navigator.memberPrivilegeDestination(currentLevelId),
            exclusiveName = point.getStringFromObject("exclusiveName").orEmpty().ifBlank { null },
            exclusiveStyle = point.getStringFromObject("exclusiveStyle").orEmpty().ifBlank { null }
        )
    }

    /**
     * Returns up to two progress lines toward the next level: one for viewing time and one for
     * order amount or count. Only the non-blank lines are kept.
     */
    fun buildMemberConditions(
        current: JsonObject?,
        next: JsonObject?,
        currentLevelId: String?
    ): List<String> {
        // With no current and no next level nothing is shown; with a current level but no next
        // level the fixed top-level text is returned. The third check only narrows next to
        // non-null for the code below.
        if (current == null && next == null) return emptyList()
        if (current != null && next == null) return listOf("您已达到最高等级")
        if (next == null) return emptyList()

        // The display switch sits in a nested field of next that may be stored either as an object
        // or as JSON text, hence parseJsonObject. Only an explicit 0 hides the lines; a missing
        // value keeps them.
        val isObtainMemberConditionDisplayed = parseJsonObject(next.get(""))
            .getIntFromObject("isObtainMemberConditionDisplayed")
        if (isObtainMemberConditionDisplayed == 0) return emptyList()

        // Both values are converted from seconds to whole minutes with minutes(), so 150 seconds
        // becomes 2 because of round-half-to-even.
        val completeTimes = minutes(current?.getIntFromObject("completeTimes"))
        val viewingDuration = minutes(next.getIntFromObject("viewingDuration"))
        val isCurrentLevel = currentLevelId != null &&
            current?.getStringFromObject("") == currentLevelId
        // The order-effect rule comes from the next level when current is the member's level, and
        // otherwise from current. A missing value counts as off.
        val orderEffectRule = if (isCurrentLevel) {
            next.getIntFromObject("orderEffectRule") == 1
        } else {
            current?.getIntFromObject("orderEffectRule") == 1
        }
        // The remaining amount is the next level's target minus what current has completed, both
        // in cents; 50000 minus 20000 leaves 30000, which displays as "300".
        val monetary = (next.getIntFromObject("monetary") ?: 0) -
            (current?.getIntFromObject("completeMonetary") ?: 0)
        val numberOfOrders = (next.getIntFromObject("numberOfOrders") ?: 0) -
            (current?.getIntFromObject("completeNumberOfOrders") ?: 0)

        val orderText = buildString {
            if (monetary > 0) append("${formatAmount(monetary / 100.0)}")
        }
        val orderCountText = buildString {
            if (numberOfOrders > 0) append("$numberOfOrders")
        }
        val hasOrderRequirement = orderText.isNotBlank() || orderCountText.isNotBlank()
        // The watch line appears only when the required minutes exceed the completed ones, showing
        // the difference; it gets an extra ending only when no order requirement follows.
        val watchSummary = if (viewingDuration > completeTimes) {
            "观看行为：再观看直播 ${viewingDuration - completeTimes}" +
                if (!hasOrderRequirement) "即可升到下一等级" else ""
        } else {
            ""
        }
        val orderSummary = buildString {
            if (hasOrderRequirement) {
                append("")
                // With both an amount and a count remaining, the two are joined by a connector
                // chosen by orderEffectRule. Otherwise whichever one is present is used.
                if (orderText.isNotBlank() && orderCountText.isNotBlank()) {
                    append(orderText)
                    append(
                        if (orderEffectRule) {
                            ""
                        } else {
                            ""
                        }
                    )
                    append(orderCountText)
                } else {
                    append(orderText.ifBlank { orderCountText })
                    append(if (watchSummary.isBlank()) "" else "")
                }
            }
        }

        return listOf(watchSummary, orderSummary).filter { it.isNotBlank() }
    }

    /**
     * Builds the agent and store block shown to follow users. Each part is shown only when both
     * its config switch is on and the bean has non-blank data.
     */
    fun buildFollowInfo(config: MenuConfig, bean: FollowInfoBean?): MineHealthFollowInfoUiModel? {
        val model = MineHealthFollowInfoUiModel(
            showAgentInfo = config.showAgentInformation && listOfNotNull(
                bean?.agentName,
                bean?.agentId
            ).filter { it.isNotBlank() }.joinToString(" ").isNotBlank(),
            agentText = listOfNotNull(bean?.agentName, bean?.agentId).filter { it.isNotBlank() }.joinToString(" "),
            showAgentPhone = config.showAgentPhone && bean?.followPhone.orEmpty().isNotBlank(),
            agentPhone = bean?.followPhone.orEmpty(),
            showStoreInfo = config.showStoreInfo && bean?.followStoreName.orEmpty().isNotBlank(),
            storeName = bean?.followStoreName.orEmpty(),
            storeAddress = bean?.storeAddress.orEmpty()
        )
        // Returns null instead of an empty block when none of the three parts is shown.
        return model.takeIf {
            it.showAgentInfo || it.showAgentPhone || it.showStoreInfo
        }
    }

    /**
     * Returns null when the bind-store switch is off. Otherwise the card is returned even without
     * a bean, and the store fields are then empty.
     */
    fun buildStoreBindCard(config: MenuConfig, bean: FollowInfoBean?): MineStoreBindCardUiModel? {
        if (!config.showBindStore) return null
        val storeInfo = bean?.storeInfo
        return MineStoreBindCardUiModel(
            showBindStore = !bean?.followId.orEmpty().isBlank() && bean?.followId != "0",
            storeInfo = MineStoreInfoUiModel(
                title = storeInfo?.title.orEmpty().ifBlank { bean?.followStoreName.orEmpty() },
                address = storeInfo?.address.orEmpty().ifBlank { bean?.storeAddress.orEmpty() },
                telephone = storeInfo?.telephone.orEmpty().ifBlank { bean?.followPhone.orEmpty() }
            )
        )
    }

    fun createQuickEntry(
        id: String,
        title: String,
        iconName: String,
        destination: MineDestination,
        badge: String? = null
    ): MineQuickEntryUiModel {
        return MineQuickEntryUiModel(
            id = id,
            title = title,
            iconName = iconName,
            badge = badge,
            destination = destination
        )
    }

    fun createCodeEntry(
        id: String,
        title: String,
        iconName: String,
        destination: MineDestination
    ): MineCodeEntryUiModel {
        return MineCodeEntryUiModel(
            id = id,
            title = title,
            iconName = iconName,
            destination = destination
        )
    }

    /**
     * Builds a menu entry object of type TYPE_MORE that is marked visible and editable, in the
     * same JSON shape as the menu_setting entries read elsewhere.
     */
    fun createMoreMenuItem(): JsonObject {
        val item = JsonObject()
        item.addProperty("edittable", true)
        item.addProperty("visible", 1)
        item.addProperty("title", "")
        item.addProperty("type", TYPE_MORE)
        return item
    }

    // Accepts either a JSON object or a string primitive that holds one.
    fun parseJsonObject(element: JsonElement?): JsonObject? {
        // An element that is already an object is returned as is. A primitive is read as text and
        // parsed. Anything else, and any text that fails to parse or is not an object, gives null.
        element.asJsonObjectOrNull()?.let { return it }
        val text = element
            ?.takeIf { it.isJsonPrimitive }
            ?.let { runCatching { it.asString }.getOrNull() }
        return text?.let { runCatching { JsonParser.parseString(it).asJsonObjectOrNull() }.getOrNull() }
    }

    /**
     * Whole values print without decimals, e.g. 300.0 becomes "300". Other values print with two
     * decimals, e.g. 123.45 becomes "123.45", formatted in the default locale.
     */
    fun formatAmount(value: Double): String {
        return if (value % 1.0 == 0.0) {
            value.toInt().toString()
        } else {
            String.format("%.2f", value)
        }
    }

    /**
     * Null counts as 0 seconds. Values are divided in Float and rounded half to even, so 90 gives
     * 2, 150 gives 2 and 29 gives 0.
     */
    fun minutes(seconds: Int?): Int {
        return kotlin.math.round((seconds ?: 0) / 60f).toInt()
    }

    // Reads the header and menu switches from the page config; any parse failure yields the defaults.
    fun parseMenuConfig(json: String?): MenuConfig {
        if (json.isNullOrBlank()) return MenuConfig()

        // Returns the string values in the childNode.value array of the first entry with the given
        // type. Non-primitive values are dropped, and a missing or empty result gives fallback.
        fun findStringList(menuSetting: JsonArray, type: Int, fallback: List<String> = emptyList()): List<String> {
            val entry = menuSetting.firstOrNull { it.asJsonObject.getIntFromObject("type") == type }
            return entry?.asJsonObject
                ?.get("childNode")
                ?.asJsonObjectOrNull()
                ?.get("value")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?.mapNotNull { if (it.isJsonPrimitive) it.asString else null }
                ?.takeIf { it.isNotEmpty() }
                ?: fallback
        }

        // Returns the name or title of the first entry with this type, or fallback when there is
        // no entry or the text is blank.
        fun findTitle(menuSetting: JsonArray, type: Int, fallback: String): String {
            val entry = menuSetting.firstOrNull { it.asJsonObject.getIntFromObject("type") == type }
            return entry?.asJsonObject
                ?.getStringFromObject("name", "title")
                ?.takeIf { it.isNotBlank() }
                ?: fallback
        }

        // The fallback applies only when no entry has this type. An entry that exists but has
        // visible other than 1 reads as hidden, even where the fallback is true.
        fun isTypeVisible(menuSetting: JsonArray, type: Int, fallback: Boolean = false): Boolean {
            val entry = menuSetting.firstOrNull { it.asJsonObject.getIntFromObject("type") == type }
                ?: return fallback
            // Gson's asJsonObject throws on a non-object entry; runCatching below turns that into
            // the default MenuConfig.
            return entry.asJsonObject.getIntFromObject("visible") == 1
        }

        return runCatching {
            // A root that is not an array throws here, which also yields the defaults.
            val rootArray = JsonParser.parseString(json).asJsonArray
            val rootMenu = rootArray
                .firstOrNull { it.asJsonObjectOrNull().getIntFromObject("type") == TYPE_ROOT_MENU }
                ?.asJsonObjectOrNull()
            // A missing root menu or a non-array menu_setting becomes an empty array, so every
            // switch then takes its isTypeVisible fallback.
            val menuSetting = rootMenu?.get("menu_setting")
                ?.takeIf { it.isJsonArray }
                ?.asJsonArray
                ?: JsonArray()
            // The header customer-code title comes from a top-level entry of type 6 that is
            // visible and at position 1; buildPageSections drops that same entry from the body.
            val headerCustomerCode = rootArray
                .firstOrNull {
                    val item = it.asJsonObjectOrNull()
                    item.getIntFromObject("type") == TYPE_CUSTOMER_CODE &&
                        item.getIntFromObject("visible") == 1 &&
                        item.getIntFromObject("position") == 1
                }
                ?.asJsonObjectOrNull()
            // The coupon entry needs at least one show type: with an empty list showCoupon is
            // false even when type 3 is visible.
            val couponShowTypes = findStringList(menuSetting, 3)
            // The member card starts expanded only when the menu entry of type 2 has expand equal
            // to 1.
            val memberExpanded = menuSetting
                .firstOrNull { it.asJsonObject.getIntFromObject("type") == 2 }
                ?.asJsonObject
                ?.getIntFromObject("expand") == 1
            val headerTitle = headerCustomerCode
                ?.getStringFromObject("name", "title")
                .orEmpty()
                .ifBlank { "" }

            MenuConfig(
                showAvatar = isTypeVisible(menuSetting, -1, true),
                showNickname = isTypeVisible(menuSetting, -2, true),
                showUserId = isTypeVisible(menuSetting, 0, true),
                showPersonCenter = isTypeVisible(menuSetting, 1, true),
                showChangeAccount = isTypeVisible(menuSetting, 67),
                showBought = isTypeVisible(menuSetting, 30, true),
                showMember = isTypeVisible(menuSetting, 2, true),
                showCoupon = isTypeVisible(menuSetting, 3, true) && couponShowTypes.isNotEmpty(),
                showPoints = isTypeVisible(menuSetting, 4, true),
                showAccount = isTypeVisible(menuSetting, 5, true),
                showBankCard = isTypeVisible(menuSetting, 70),
                showDeliveryCode = isTypeVisible(menuSetting, 35),
                showCouponCode = isTypeVisible(menuSetting, 36),
                showAgentInformation = isTypeVisible(menuSetting, 60),
                showAgentPhone = isTypeVisible(menuSetting, 109),
                showBindStore = isTypeVisible(menuSetting, 48),
                showStoreInfo = isTypeVisible(menuSetting, 61),
                memberExpandedByDefault = memberExpanded,
                headerCustomerCodeTitle = headerTitle,
                couponTitle = findTitle(menuSetting, 3, ""),
                deliveryCodeTitle = findTitle(menuSetting, 35, ""),
                couponCodeTitle = findTitle(menuSetting, 36, ""),
                couponShowTypes = couponShowTypes
            )
        }.getOrDefault(MenuConfig())
    }

    /**
     * Builds the ordered page body. The root menu's conditional items come first as one grid
     * section. They are followed by the dynamic sections sorted by config index, then priority,
     * then source position. Any exception, including one while building items, returns an empty
     * list.
     */
    fun buildPageSections(
        json: String?,
        liveId: String,
        domainUrl: String,
        isVx: Boolean,
        isSubAccount: Boolean,
        orderBadgeBean: MineOrderBadgeBean? = null,
        generalizeUserId: String = "",
        showMember: Boolean = false,
        showUserInfo: Boolean? = null,
        showLeftCount: Boolean? = null,
        showRightCount: Boolean? = null,
        isShowPhone: Boolean = false
    ): List<MinePageSectionUiModel> {
        if (json.isNullOrBlank()) return emptyList()
        return try {
            val rootArray = JsonParser.parseString(json).asJsonArray
            val sections = mutableListOf<MinePageSectionUiModel>()

            // Only visible root menu entries are considered; shouldShowMenuType then keeps the
            // ones allowed for the current account flags.
            val menuSetting = rootArray
                .firstOrNull { it.asJsonObjectOrNull().getIntFromObject("type") == TYPE_ROOT_MENU }
                ?.asJsonObjectOrNull()
                ?.get("menu_setting")
                .getJsonArray()
                ?.mapNotNull { it.asJsonObjectOrNull() }
                .orEmpty()
                .filter { it.getIntFromObject("visible") == VISIBLE_FLAG }

            val conditionalMenuItems = menuSetting
                .filter { shouldShowMenuType(it.getIntFromObject("type"), isVx, isSubAccount) }

            val rootItems = conditionalMenuItems.mapNotNull { buildMenuItem(it, liveId, domainUrl, "", null) }
            // The root grid is added before the sorted dynamic sections, so it stays first
            // whatever their index values are.
            if (rootItems.isNotEmpty()) {
                sections += MineMenuSectionUiModel(
                    id = "base_extra",
                    title = "",
                    layout = MineMenuLayout.GRID,
                    items = rootItems
                )
            }

            val dynamicSections = rootArray.mapIndexedNotNull { index, element ->
                val item = element.asJsonObjectOrNull() ?: return@mapIndexedNotNull null
                val type = item.getIntFromObject("type") ?: return@mapIndexedNotNull null
                // Each of these early returns drops the entry entirely; members are shown only
                // when showMember is set, and an agent center with show_scope 1 is shown only when
                // isVx.
                if (type == TYPE_ROOT_MENU || type in SKIP_TYPES) return@mapIndexedNotNull null
                if (item.getIntFromObject("visible") != VISIBLE_FLAG) return@mapIndexedNotNull null
                if (type == TYPE_MEMBER_CARD && !showMember) return@mapIndexedNotNull null
                if (type == TYPE_AGENT_CENTER &&
                    item.getIntFromObject("show_scope") == 1 &&
                    !isVx
                ) {
                    return@mapIndexedNotNull null
                }

                val title = item.getStringFromObject("name", "title").orEmpty()
                val sectionTitle = title.ifBlank { "" }
                // Special section ids are the bare type number, while menu sections use "section_"
                // plus the type.
                val key = type.toString()

                val specialModel = when {
                    type in SECTION_MODEL_TYPES -> when (type) {
                        TYPE_CUSTOMER_CODE -> {
                            // A customer code at position 1 belongs to the header (see
                            // parseMenuConfig), so it is left out here.
                            if (item.getIntFromObject("position") == 1) null
                            else MineCustomerCodeSectionUiModel(id = key, title = sectionTitle)
                        }

                        TYPE_CUSTOMER_SERVICE -> MineCustomerServiceSectionUiModel(id = key, title = sectionTitle)

                        TYPE_ORDER_AUTH -> MineOrderAuthSectionUiModel(
                            id = key,
                            title = sectionTitle,
                            destination = MineNavigator(
                                liveId = liveId,
                                baseUrl = domainUrl
                            ).orderAuthDestination()
                        )

                        TYPE_AGENT_CENTER -> MineAgentCenterSectionUiModel(
                            id = key,
                            title = sectionTitle,
                            destination = MineNavigator(
                                liveId = liveId,
                                baseUrl = domainUrl
                            ).agentCenterDestination()
                        )

                        TYPE_AFTER_SALE_PHONE -> {
                            // This return drops the whole after-sale section when the phone flag
                            // is off, not just its phone list.
                            if (!isShowPhone) return@mapIndexedNotNull null
                            MineAfterSalePhoneSectionUiModel(
                                id = key,
                                title = sectionTitle,
                                cities = parseAfterSaleCities(item),
                                phones = item.get("phone_list").toStringList(),
                                workTime = item.getStringFromObject("work_time").orEmpty(),
                                useAreaPicker = item.getBooleanFromObject("use_area_picker") ?: true
                            )
                        }

                        else -> null
                    }

                    else -> null
                }
                // Special types always return here, so a null model, such as a header customer
                // code, removes the entry rather than letting it fall through to a menu section.
                if (type in SECTION_MODEL_TYPES) {
                    return@mapIndexedNotNull specialModel?.let { model ->
                        IndexedSection(
                            order = item.getIntFromObject("index") ?: 0,
                            priority = if (type == TYPE_CUSTOMER_SERVICE) 0 else 1,
                            sourceIndex = index,
                            model = model
                        )
                    }
                }

                val layout = when (item.getIntFromObject("page_style")) {
                    PAGE_STYLE_GRID -> MineMenuLayout.GRID
                    PAGE_STYLE_LIST -> MineMenuLayout.LIST
                    else -> return@mapIndexedNotNull null
                }

                var menuItems = item.get("menu_setting").getJsonArray()
                    ?.mapNotNull { it.asJsonObjectOrNull() }
                    .orEmpty()
                // Type-4 sections also drop children whose type is in SKIP_TYPES.
                if (type == TYPE_MINE_FOURTH) {
                    menuItems = menuItems.filterNot { it.getIntFromObject("type") == SKIP_TYPES.first() }
                }

                menuItems = menuItems
                    .filter { it.getIntFromObject("visible") == VISIBLE_FLAG }
                    .filter {
                        // Children are kept only when visible, when allowed by isItemVisible for
                        // the range-limited section type, and when not of a skipped type.
                        isItemVisible(
                            parentType = type,
                            item = it,
                            showUserInfo = showUserInfo,
                            showLeftCount = showLeftCount,
                            showRightCount = showRightCount
                        )
                    }
                    .filterNot { it.getIntFromObject("type") in SKIP_SECTION_TYPES }

                val sectionItems = menuItems.mapNotNull { child ->
                    val badgeText = if (type == TYPE_SECTION_TWO) {
                        getBadgeText(
                            orderBadgeBean,
                            child.getIntFromObject("type")
                        ).orEmpty()
                    } else {
                        null
                    }
                    buildMenuItem(child, liveId, domainUrl, generalizeUserId, badgeText)
                }
                // A menu section is left out when none of its children produce a menu item.
                if (sectionItems.isEmpty()) return@mapIndexedNotNull null

                IndexedSection(
                    order = item.getIntFromObject("index") ?: 0,
                    priority = 1,
                    sourceIndex = index,
                    model = MineMenuSectionUiModel(
                        id = "section_$type",
                        title = title,
                        layout = layout,
                        items = sectionItems
                    )
                )
            }.sortedWith(
                compareBy<IndexedSection> { it.order }
                    .thenBy { it.priority }
                    .thenBy { it.sourceIndex }
            ).map { it.model }

            sections += dynamicSections
            sections
        } catch (_: Throwable) {
            emptyList()
        }
    }

    const val TYPE_ROOT_MENU = 1

    /**
     * Only children of the visible-range section type can be hidden here. A child with
     * visible_range 0 or missing is always shown, and the three specific types are hidden only
     * when their flag is explicitly false; null counts as shown.
     */
    fun isItemVisible(
        parentType: Int,
        item: JsonObject,
        showUserInfo: Boolean?,
        showLeftCount: Boolean?,
        showRightCount: Boolean?
    ): Boolean {
        if (parentType != TYPE_VISIBLE_RANGE) return true
        val visibleRange = item.getIntFromObject("visible_range") ?: 0
        if (visibleRange == 0) return true
        return when (item.getIntFromObject("type")) {
            TYPE_PERSONAL_INFO -> showUserInfo != false
            TYPE_EXTRA_B -> showLeftCount != false
            TYPE_EXTRA_C -> showRightCount != false
            else -> true
        }
    }

    /**
     * Returns null, so the item is skipped, when the type is missing, when the trimmed title is
     * empty, or when the registry returns no destination for the type.
     */
    fun buildMenuItem(
        item: JsonObject,
        liveId: String,
        domainUrl: String,
        generalizeUserId: String = "",
        explicitBadgeText: String? = null
    ): MineMenuItemUiModel? {
        val type = item.getIntFromObject("type") ?: return null
        val title = item.getStringFromObject("title", "name")
            .orEmpty()
            .trim()
        if (title.isEmpty()) return null

        val destination = MineMenuRegistry.createDestination(
            type,
            liveId,
            domainUrl,
            item.getStringFromObject("url", "link"),
            generalizeUserId
        ) ?: return null

        return MineMenuItemUiModel(
            id = "menu_$type",
            type = type,
            title = title,
            iconRes = MineMenuRegistry.getIconRes(type) ?: 0,
            lineTopIconRes = MineMenuRegistry.getLineTopIconRes(type) ?: 0,
            badgeText = (explicitBadgeText
                ?: item.getStringFromObject("badge", "badgeText", "cornerBadgeText")).orEmpty(),
            destination = destination
        )
    }

    /**
     * Decides which root menu types appear: a VX sub-account gets -10, -9, -8 and 77; VX alone
     * gets 77; a sub-account alone gets -10, -9 and -8; any other account and a null type get
     * none.
     */
    fun shouldShowMenuType(type: Int?, isVx: Boolean, isSubAccount: Boolean): Boolean {
        if (type == null) return false
        return when {
            isVx && isSubAccount -> type in setOf(
                ORDER_STATUS_NEG_10,
                ORDER_STATUS_NEG_9,
                ORDER_STATUS_NEG_8,
                ORDER_STATUS_77
            )
            isVx -> type == ORDER_STATUS_77
            isSubAccount -> type in setOf(
                ORDER_STATUS_NEG_10,
                ORDER_STATUS_NEG_9,
                ORDER_STATUS_NEG_8
            )
            else -> false
        }
    }

    /**
     * Reads city_list into city models; non-object entries are dropped, missing fields become
     * empty text, and a missing list gives an empty result.
     */
    fun parseAfterSaleCities(item: JsonObject): List<MineAfterSaleCityUiModel> {
        return item.get("city_list").getJsonArray()
            ?.mapNotNull { it.asJsonObjectOrNull() }
            ?.map { city ->
                MineAfterSaleCityUiModel(
                    cityName = city.getStringFromObject("city_name").orEmpty(),
                    provinceName = city.getStringFromObject("province_name").orEmpty(),
                    districtName = city.getStringFromObject("district_name").orEmpty(),
                    phoneList = city.get("phone_list").toStringList(),
                    workTime = city.getStringFromObject("work_time").orEmpty()
                )
            }
            .orEmpty()
    }

    /**
     * Keeps only the primitive elements of an array, read as text, so a number 123 becomes "123"
     * and nested objects are dropped; a missing or non-array element gives an empty list.
     */
    fun JsonElement?.toStringList(): List<String> {
        return getJsonArray()?.mapNotNull { item ->
            if (item.isJsonPrimitive) item.asString else null
        }.orEmpty()
    }
}
