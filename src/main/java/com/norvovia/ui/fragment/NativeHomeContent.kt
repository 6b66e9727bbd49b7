/*
 * Renders the native home page from data the caller has already loaded; its only state of its own
 * is each swipe container's selected page. The outer Box stacks the page background, then a column
 * holding the header, store bar, fixed announcement and a pull-to-refresh list, and then
 * full-screen overlays above the list. Each list module goes through HomeModule, which picks a
 * renderer by type or by data fields and recurses through SwipeModule for nested pages. Clicks go
 * back through the callbacks, except topic items, which open the topic page themselves.
 * NativeHomeLoading is the separate skeleton drawn while cache data loads.
 */
package com.norvovia.ui.fragment

import com.norvovia.utils.findActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.norvovia.bean.DataBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.bean.TopicBean
import com.norvovia.components.AnnouncementComponent
import com.norvovia.components.MemberPopupComponent
import com.norvovia.components.ScreenAdsComponent
import com.norvovia.controller.PrivateDomainTrafficHost
import com.norvovia.utils.ColorUtils
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.HomeHeaderConfig
import com.norvovia.viewmodel.HomeScrollConfig

// 开屏广告与会员弹窗没有固定的 type 编号可查，按其 data 字段识别
private fun TempJsonBean.isScreenAds() = data?.startupContentType != null || data?.adSourceType != null

/**
 * Screen ads are checked first, so a bean with both an ad field and a cover field counts only as a
 * screen ad and is never drawn twice.
 */
private fun TempJsonBean.isMemberPopup() = !isScreenAds() && (data?.coverType != null || data?.defaultImg != null)

/**
 * 原生首页主体：顶部栏、店铺栏、固定公告，下拉刷新的模板组件列表，以及开屏广告、会员弹窗。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NativeHomeContent(
    moduleData: List<TempJsonBean>,
    storeData: TempJsonBean?,
    inuseTemplate: InuseTemplateBean?,
    siteInfo: SiteInfoModuleBean?,
    isLoadFailed: Boolean,
    headerConfig: HomeHeaderConfig,
    tabConfig: Boolean,
    isContentVisible: Boolean,
    pullState: PullToRefreshState,
    listState: LazyListState,
    primaryColor: Color,
    liveRoomInfo: LiveRoomInfoBean?,
    noticeConfig: DataBean?,
    followInfo: FollowInfoBean?,
    topicConfig: String,
    goodsConfig: Boolean,
    couponConfig: DataBean?,
    activityConfig: Int,
    onRefresh: () -> Unit,
    onCheckMembership: () -> Unit,
    onScan: () -> Unit,
    onShopSwitch: () -> Unit,
    onToggleFollow: () -> Unit,
    onTabSelected: (Int) -> Unit,
    scrollConfig: HomeScrollConfig,
) {
    // This is empty when site info is missing, which leaves the links built from it relative.
    val baseUrl = siteInfo?.httpsDomainUrl.orEmpty()
    // A non-blank topicConfig wins over the live room id; with neither, zbid is empty.
    val zbid = topicConfig.ifBlank { liveRoomInfo?.id.orEmpty() }

    // 页面隐藏后被置脏，回到可见时重新检查会员状态
    LaunchedEffect(isLoadFailed, isContentVisible) {
        // The effect restarts whenever either key changes, so going from hidden to visible with a
        // failed load calls the check once; any other combination does nothing.
        if (isLoadFailed && isContentVisible) onCheckMembership()
    }
    // 刷新完成后按要求回到顶部
    LaunchedEffect(scrollConfig.refreshVersion) {
        // Keyed on refreshVersion, this runs once per bump and on first composition; with goTop
        // false the list keeps its position.
        if (scrollConfig.goTop) listState.scrollToItem(0)
    }

    // Light grey is passed to parseColor as the fallback colour.
    val pageBg = ColorUtils.parseColor(inuseTemplate?.pageBgColor, Color(0xFFF8F9FA))
    Box(modifier = Modifier.fillMaxSize().background(pageBg)) {
        // Only pageBgType 2 with a non-blank URL draws the image, cropped over the colour that
        // stays underneath; the null check in the first test lets inuseTemplate be used without ?.
        // below.
        if (inuseTemplate?.pageBgType == 2 && !inuseTemplate.pageBgImage.isNullOrBlank()) {
            AsyncImage(
                model = inuseTemplate.pageBgImage,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
        // Status-bar padding applies to the column only, so the background colour and image still
        // reach behind the status bar.
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            HomeHeader(headerConfig, primaryColor, onScan, onToggleFollow)
            // The bar shows when either the template has store data or the user follows a store.
            if (storeData != null || followInfo?.followStoreName != null) {
                // Switching shops is offered only when goodsConfig is false.
                HomeStoreBar(storeData, followInfo, !goodsConfig, primaryColor, onShopSwitch)
            }
            noticeConfig?.let { AnnouncementComponent(data = it, componentOrigin = baseUrl, sourceId = zbid, modifier = Modifier.fillMaxWidth()) }
            // weight(1f) gives the refresh box all the height left after the header, store bar and
            // notice, so the list scrolls inside it.
            PullToRefreshBox(
                isRefreshing = scrollConfig.isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxWidth().weight(1f),
                state = pullState,
            ) {
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // The coupon title is the first list item, above all modules; a blank title
                    // renders nothing.
                    couponConfig?.let { coupon -> item { HomeModuleTitle(coupon.title) } }
                    // Keys tie per-item state, such as a swipe container's selected page, to its
                    // module when the list changes; modules without an id fall back to their
                    // position.
                    itemsIndexed(moduleData, key = { index, bean -> bean.id ?: "module_$index" }) { _, bean ->
                        HomeModule(bean, baseUrl, zbid, tabConfig, primaryColor, onTabSelected)
                    }
                }
            }
        }
        // 全屏弹层类组件放在列表之上
        moduleData.firstOrNull { it.isScreenAds() }?.let {
            // Only the first screen-ad module is shown, even if several exist.
            ScreenAdsComponent(bean = it.data, zbid = zbid, baseUrl = baseUrl, followInfo = followInfo)
        }
        // Every member-popup module is composed, so several can be on screen together, each given
        // activityConfig.
        moduleData.filter { it.isMemberPopup() }.forEach {
            MemberPopupComponent(data = it, baseUrl = baseUrl, zbid = zbid, extra = activityConfig)
        }
        // “关注我们”：名片或私域引流弹窗
        PrivateDomainTrafficHost()
    }
}

@Composable
private fun HomeHeader(
    config: HomeHeaderConfig,
    primaryColor: Color,
    onScan: () -> Unit,
    onToggleFollow: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).background(Color.White).padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = "扫一扫", color = Color(0xFF202124), fontSize = 14.sp, modifier = Modifier.clickable(onClick = onScan))
        // The title slot keeps its weight even when hidden, so the follow button stays at the
        // right edge.
        Text(
            text = if (config.showTitle) config.title else "",
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            color = Color(0xFF202124),
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Clip comes before background so the fill is rounded, and clickable comes before padding
        // so the padded area is tappable too.
        Text(
            text = if (config.isFollowed) "已关注" else "关注",
            color = if (config.isFollowed) Color(0xFF80868B) else Color.White,
            fontSize = 13.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(if (config.isFollowed) Color(0xFFF1F3F4) else primaryColor)
                .clickable(onClick = onToggleFollow)
                .padding(horizontal = 12.dp, vertical = 4.dp)
        )
    }
}

@Composable
private fun HomeStoreBar(
    storeData: TempJsonBean?,
    followInfo: FollowInfoBean?,
    canSwitch: Boolean,
    primaryColor: Color,
    onShopSwitch: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Name priority is the followed store name, then the module data title, then the
            // module title, else empty.
            Text(
                text = followInfo?.followStoreName ?: storeData?.data?.title ?: storeData?.title ?: "",
                color = Color(0xFF202124), fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // The address line appears only when the follow info has one.
            followInfo?.storeAddress?.let {
                Text(text = it, color = Color(0xFF80868B), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (canSwitch) {
            Text(text = "切换", color = primaryColor, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onShopSwitch).padding(4.dp))
        }
    }
}

@Composable
private fun HomeModuleTitle(title: String?) {
    // Null or blank titles draw nothing, so callers can pass optional titles directly.
    if (title.isNullOrBlank()) return
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        color = Color(0xFF202124),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * 按组件类型绘制一个模板组件：13 话题列表，53 轮播容器（分页），公告；开屏广告、会员弹窗在列表外绘制；
 * 其余组件显示标题与封面。
 */
@Composable
private fun HomeModule(
    bean: TempJsonBean,
    baseUrl: String,
    zbid: String,
    pagerEnabled: Boolean,
    primaryColor: Color,
    onTabSelected: (Int) -> Unit,
) {
    val data = bean.data
    // The first matching branch wins: a type 53 bean that also carries a notice is drawn as a
    // swipe container.
    when {
        // Overlay modules still take a list slot but draw nothing there; the page draws them above
        // the list.
        bean.isScreenAds() || bean.isMemberPopup() -> Unit
        bean.type == "53" -> SwipeModule(bean, baseUrl, zbid, pagerEnabled, primaryColor, onTabSelected)
        data?.notice != null -> {
            // 固定公告已在列表上方绘制
            if (data.pos?.scrollStyle != "fixed") {
                AnnouncementComponent(data = data, componentOrigin = baseUrl, sourceId = zbid, modifier = Modifier.fillMaxWidth())
            }
        }
        // A type 13 bean, or any bean with a topic list, is drawn as topics once the earlier
        // branches have not matched.
        bean.type == "13" || data?.topicList != null -> TopicModule(bean, baseUrl)
        else -> {
            Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                // The title falls back from the data title to the bean title to its name; the
                // cover prefers newCover over the data image URL.
                HomeModuleTitle(data?.title ?: bean.title ?: bean.name)
                val cover = bean.newCover ?: data?.imgUrl
                if (!cover.isNullOrBlank()) {
                    AsyncImage(
                        model = cover,
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp).clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
        }
    }
}

@Composable
private fun TopicModule(bean: TempJsonBean, baseUrl: String) {
    val data = bean.data
    val showIds = data?.topicShowRuleList
    // 展示规则给出 id 列表时只显示其中的话题
    val topics = data?.topicList.orEmpty().filter { showIds == null || it.id in showIds }
    // With no topic left after filtering, not even the title is drawn.
    if (topics.isEmpty()) return
    // If no activity is found, a topic click does nothing.
    val activity = findActivity(LocalContext.current)
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
        HomeModuleTitle(data?.title ?: bean.title)
        // The page URL is baseUrl followed by /live/page/ and the topic id.
        topics.forEach { topic -> TopicItem(topic) { activity?.let { IntentUtils.getTopicInfo(it, topic.id.orEmpty(), "$baseUrl/live/page/${topic.id}") } } }
    }
}

@Composable
private fun TopicItem(topic: TopicBean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = topic.newCover ?: topic.cover,
            contentDescription = null,
            modifier = Modifier.size(width = 112.dp, height = 63.dp).clip(RoundedCornerShape(6.dp)).background(Color(0xFFEBF2FF)),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.weight(1f).padding(start = 8.dp)) {
            Text(text = topic.title.orEmpty(), color = Color(0xFF202124), fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(modifier = Modifier.height(4.dp))
            // The view count shows only when the topic allows it and a count is present.
            if (topic.isPv == true && topic.pv != null) {
                Text(text = "${topic.pv}人看过", color = Color(0xFF80868B), fontSize = 12.sp)
            }
        }
    }
}

/**
 * 轮播容器：每页一张海报与其中的组件。可切换分页时显示页签，切换时回调 onTabSelected。
 */
@Composable
private fun SwipeModule(
    bean: TempJsonBean,
    baseUrl: String,
    zbid: String,
    pagerEnabled: Boolean,
    primaryColor: Color,
    onTabSelected: (Int) -> Unit,
) {
    val pages = bean.data?.list.orEmpty()
    if (pages.isEmpty()) return
    // The selection is remembered per bean id, so a different container starts on page 0 again.
    var selected by remember(bean.id) { mutableIntStateOf(0) }
    // coerceIn keeps the index valid if the page list shrinks: with page 2 selected and only two
    // pages left, page 1 is shown. Without paging, page 0 is always shown.
    val page = pages[if (pagerEnabled) selected.coerceIn(pages.indices) else 0]
    Column(modifier = Modifier.fillMaxWidth()) {
        // Tabs appear only with paging on and more than one page, and they are labelled from 1.
        if (pagerEnabled && pages.size > 1) {
            ScrollableTabRow(selectedTabIndex = selected, containerColor = Color.White, contentColor = primaryColor, edgePadding = 12.dp) {
                pages.forEachIndexed { index, _ ->
                    Tab(selected = index == selected, onClick = { selected = index; onTabSelected(index) }, text = { Text("${index + 1}") })
                }
            }
        }
        if (!page.imgUrl.isNullOrBlank()) {
            AsyncImage(model = page.imgUrl, contentDescription = null, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)
        }
        // Child modules go back through HomeModule, so a page may hold any module type, including
        // nested swipe containers, with the same paging setting.
        page.list.orEmpty().forEach { child -> HomeModule(child, baseUrl, zbid, pagerEnabled, primaryColor, onTabSelected) }
    }
}

/**
 * 骨架屏：缓存数据加载完成前覆盖在页面之上。
 */
@Composable
fun NativeHomeLoading(isLoadFailed: Boolean) {
    // The blocks echo the real layout: a 40 dp header, a 2:1 banner and three 72 dp rows.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8F9FA)).statusBarsPadding().padding(12.dp)) {
        Box(modifier = Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFFE8EAED)))
        Spacer(modifier = Modifier.height(12.dp))
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(2f).clip(RoundedCornerShape(8.dp)).background(Color(0xFFE8EAED)))
        repeat(3) {
            Spacer(modifier = Modifier.height(12.dp))
            Box(modifier = Modifier.fillMaxWidth().height(72.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFFE8EAED)))
        }
        // The failure text is added below the skeleton rather than replacing it.
        if (isLoadFailed) {
            Text(text = "加载失败，请下拉刷新重试", modifier = Modifier.fillMaxWidth().padding(top = 24.dp), color = Color(0xFF80868B), fontSize = 14.sp)
        }
    }
}
