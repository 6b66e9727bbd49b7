package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 个人中心头部：直播间与用户信息、显示开关、消息数、跟进人与门店、各入口和会员卡。
 */
@Immutable
data class MineOverviewUiModel(
    val liveName: String,
    val liveId: String,
    val themeColor: String,
    val avatarUrl: String,
    val nickname: String,
    val userId: String,
    val showAvatar: Boolean,
    val showNickname: Boolean,
    val showUserId: Boolean,
    val showLiveSwitch: Boolean,
    val showPersonCenter: Boolean,
    val showChangeAccount: Boolean,
    val hasCache: Boolean,
    val showBoughtOnly: Boolean,
    val isMiniProgram: Boolean,
    val personCenterTitle: String,
    val customerCodeTitle: String,
    val customerCodeUrl: String,
    val zxMsgCount: Int,
    val tabBarCount: Int,
    val unreadBadge: String?,
    val messageCenter: MineMessageCenterUiModel,
    val followInfo: MineHealthFollowInfoUiModel?,
    val storeBindCard: MineStoreBindCardUiModel?,
    val liveHomeDestination: MineDestination,
    val liveFocusDestination: MineDestination,
    val legacyMessageDestination: MineDestination,
    val messageDestination: MineDestination,
    val accountInfoDestination: MineDestination,
    val legacyPersonCenterDestination: MineDestination,
    val switchAccountDestination: MineDestination,
    val quickEntries: List<MineQuickEntryUiModel>,
    val codeEntries: List<MineCodeEntryUiModel>,
    val member: MineMemberUiModel?,
)
