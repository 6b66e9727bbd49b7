package com.norvovia.viewmodel

import androidx.compose.runtime.Immutable
import com.vellevik.lib_base.base.mvi.MviState
import com.norvovia.bean.DataBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.GeneralizeruleBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean

/**
 * 直播信息页面状态
 */
@Immutable
data class LiveInfoUiState(
    // UI 显示
    val avatarUrl: String = "",
    val title: String = "",
    val userCount: String = "",
    val hotCount: String = "",
    val isFollowed: Boolean = false,
    val isOfficial: Boolean = false,
    val isVerified: Boolean = false,

    // 加载与状态
    val isLoading: Boolean = false,
    val isContentReady: Boolean = false,
    val isRefreshing: Boolean = false,

    // 业务数据
    val inuseTemplateBean: InuseTemplateBean? = null,
    val tempJsonList: List<TempJsonBean> = emptyList(),
    val siteInfo: SiteInfoModuleBean? = null,
    val liveRoomInfo: LiveRoomInfoBean? = null,
    val themeColor: String? = null,
    val versionName: String? = null,
    val agentBindViewData: DataBean? = null,
    val showAgentBindView: Boolean = false,
    val isBindingAgentById: Boolean = false,
    val followInfo: FollowInfoBean? = null,
    val isFollowInfoReady: Boolean = false,
    val storeIsProtected: Boolean = false,
    val isMember: Boolean = false,
    val isMemberChecked: Boolean = false,
    val memberPopupShowRequestVersion: Int = 0,
    val generalizeRule: GeneralizeruleBean? = null,

    // 绑定弹窗
    val showBindActionSheet: Boolean = false,
    val showBindAgentIdPopup: Boolean = false,
    /** 直播间 ID，可为 null。 */
    val zbid: String? = null,

    // 页面背景
    val pageBgType: Int = 0,
    val pageBgColor: String = "#f8f9fa",
    val pageBgImage: String = "",
    val pageBgShowType: Int = 0,

    // 原生用户信息
    val mNativeUserInfoBean: NativeUserInfoBean? = null,

    // 页面流程标记
    val templateTitle: String = "",
    val showTitle: Boolean = false,
    val showFixedHeader: Boolean = false,
    val isCacheLoaded: Boolean = false,
    val isTemplateLoaded: Boolean = false,
    val isContentVisible: Boolean = false,
    val isEmpty: Boolean = false,
    val isLoaded: Boolean = false,
    val isLoadFailed: Boolean = false,
    val isSystemRefresh: Boolean = false,
    val isRefresh: Boolean = false,
    val isPagerSelect: Boolean = false,
    val isAgentBound: Boolean = false,
    val goTop: Boolean = false,
    val isLoadMoreFinished: Boolean = false,
    val refreshVersion: Int = 0,

    // 扫码区域选择（选中后按该区域扫码）
    val regionList: List<String> = emptyList(),
    val currentRegion: String? = null,
    val scanRegion: String? = null,
    /** 优惠券模块数据：首页模板中没有产出它的模块，保持 null。 */
    val couponConfig: DataBean? = null,
) : MviState {
    // 以下配置由已有状态推出，供原生首页内容区使用

    /** 顶部栏：模板标题与关注状态。 */
    val headerConfig: HomeHeaderConfig get() = HomeHeaderConfig(templateTitle, showTitle || isTemplateLoaded, isFollowed)

    /** 轮播容器是否可切换分页（会员判断通过）。 */
    val tabConfig: Boolean get() = isPagerSelect

    /** 固定在顶部的公告组件数据。 */
    val noticeConfig: DataBean? get() = tempJsonList.firstOrNull { it.data?.notice != null && it.data.pos?.scrollStyle == "fixed" }?.data

    /** 话题、广告与弹窗链接所用的直播间 ID。 */
    val topicConfig: String get() = zbid.orEmpty()

    /** 店铺受保护时不可切换店铺。 */
    val goodsConfig: Boolean get() = storeIsProtected

    /** 会员弹窗重新检查显示的版本号。 */
    val activityConfig: Int get() = memberPopupShowRequestVersion

    /** 下拉刷新与回顶。 */
    val scrollConfig: HomeScrollConfig get() = HomeScrollConfig(isRefreshing, goTop, refreshVersion)
}

/** 原生首页顶部栏配置。 */
@Immutable
data class HomeHeaderConfig(val title: String, val showTitle: Boolean, val isFollowed: Boolean)

/** 原生首页列表的刷新与滚动配置：refreshVersion 变化且 goTop 时回到顶部。 */
@Immutable
data class HomeScrollConfig(val isRefreshing: Boolean, val goTop: Boolean, val refreshVersion: Int)
