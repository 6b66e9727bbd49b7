/*
 * Shows a live room's startup ad as a full-screen overlay. A keyed effect decides whether to show
 * it: showType 1 is limited by a next-allowed time stored per zbid, and any other showType always
 * shows. Once visible, it picks a topic overlay, an immediate dismissal, or an image overlay.
 * Image clicks go through handleBeanClick, which routes by linkType, and then dismiss. The
 * showOverlay state is shared: the effect sets it true, and every dismissal path sets it false
 * before calling onDismiss.
 */
package com.norvovia.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.bean.DataBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.controller.ActionRouter
import com.norvovia.controller.ComponentNavigator
import com.norvovia.controller.PrivateDomainTrafficController
import com.norvovia.utils.DataStoreUtils
import com.norvovia.utils.VueUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun setOverlayVisible(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * Applies the controller's appendQueryParam extension twice, the second time to the first result,
 * so agt and shauid carry the same uid; a null uid is passed as an empty string.
 */
private fun appendTrackingParams(url: String, uid: String?): String {
    val safeUid = uid.orEmpty()
    val withAgt = with(PrivateDomainTrafficController) { url.appendQueryParam("agt", safeUid) }
    return with(PrivateDomainTrafficController) { withAgt.appendQueryParam("shauid", safeUid) }
}

private fun handleBeanClick(context: Context, bean: DataBean, baseUrl: String, zbid: String, uid: String?) {
    val linkType = bean.linkType
    val link = bean.link

    if (linkType == 54) {
        openLink(context, baseUrl, link)
        return
    }
    if (linkType == 35) {
        openLink(context, baseUrl, "/live/m/newUserGift?zbid=$zbid")
        return
    }
    if (linkType == 14) {
        ComponentNavigator.navigateByType(
            context, linkType, link, baseUrl, zbid,
            bean.appId,
            bean.appUsername,
        )
        return
    }

    // Reached only for types other than 54, 35 and 14; tracking params are added for type 1 alone,
    // and a blank link falls through to the type 7/12 router, otherwise nothing happens.
    if (!link.isNullOrBlank()) {
        val resolved = if (linkType == 1) appendTrackingParams(link, uid) else link
        openLink(context, baseUrl, resolved)
        return
    }
    if (linkType == 7 || linkType == 12) ActionRouter.handleLinkType(type = linkType)
}

/**
 * When joinUrl returns null, no page is opened.
 */
private fun openLink(context: Context, baseUrl: String, link: String?) {
    ComponentNavigator.joinUrl(baseUrl, link)?.let {
        ComponentNavigator.openH5Topic(context, it)
    }
}

/**
 * 开屏广告组件
 *
 * 触发逻辑：
 * - showType=1: 每天最多弹一次（DataStore 记录下次可弹出时间，24小时冷却）
 * - showType≠1: 每次都弹
 *
 * 弹出方式：全屏覆盖层
 * 优先级：adSourceType=1 不自动弹出
 *
 * @param bean 广告数据
 * @param zbid 直播间ID
 * @param baseUrl H5基础域名
 * @param followInfo 跟随分享信息
 * @param onDismiss 关闭回调
 */
@Composable
fun ScreenAdsComponent(
    bean: DataBean?,
    zbid: String,
    baseUrl: String,
    followInfo: FollowInfoBean? = null,
    shopActive: Int = 0,
    onDismiss: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // A null bean renders nothing and starts no effect.
    if(bean==null)return
    LogUtils2.log("=========开屏广告组件======"+bean.title)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts false, so nothing is drawn until the effect below decides.
    val showOverlay = remember { mutableStateOf(false) }

    // 判断是否应该弹出
    LaunchedEffect(bean, shopActive) {
        // The effect reruns when bean or shopActive changes; shopActive is used here only as a
        // key.
        val showType = bean.showType
        // The key includes zbid, so each room keeps its own cooldown.
        val storageKey = "screen_ads_$zbid"

        if (showType == 1) {
            // The stored value is the next allowed show time in epoch millis, as a string.
            val lastStored = withContext(Dispatchers.IO) { DataStoreUtils.getString(storageKey, null) }
            val now = System.currentTimeMillis()
            // 未到下次可弹出时间则不弹
            if (lastStored?.toLongOrNull()?.let { now < it } == true) return@LaunchedEffect
            // A missing or unparsable value shows the overlay. For example, with a stored
            // 1,000,000 and now 900,000 the effect returns; with now 1,100,000 it shows and stores
            // 1,100,000 + 86,400,000.
            setOverlayVisible(showOverlay, true)
            // The overlay is made visible before this write finishes; the write runs in the
            // composition's scope on IO.
            scope.launch(Dispatchers.IO) { DataStoreUtils.putString(storageKey, (now + 24 * 60 * 60 * 1000L).toString()) }
        } else {
            // Other showTypes clear the key, so a later switch to showType 1 shows at once.
            scope.launch(Dispatchers.IO) { DataStoreUtils.remove(storageKey) }
            setOverlayVisible(showOverlay, true)
        }
    }

    // Returns here until the effect sets the flag, and again after any dismissal clears it.
    if (!isOverlayVisible(showOverlay)) return

    val contentType = bean.startupContentType
    val sourceType = bean.adSourceType
    LogUtils2.log("=========开屏广告组件===startupContentType==="+contentType+"==="+sourceType)
    when {
        // This case is tested first, so the topic overlay wins even when adSourceType is also "1";
        // both fields are compared as strings.
        contentType == "2" -> {
            LogUtils2.log("=========开屏广告组件===开屏话题模式==="+bean.title)
            ScreenAdsTopicOverlayComponent(
                data = bean, zbid = zbid, url = baseUrl, followInfo = followInfo,
                onDismiss = { dismissTopicOverlay(onDismiss, showOverlay) },
            )
        }
        sourceType == "1" -> {
            LogUtils2.log("=========开屏广告组件====优量汇插屏广告=="+bean.title)
            // Runs once on entering this branch: it hides the overlay without drawing anything and
            // reports dismissal to the caller.
            LaunchedEffect(Unit) {
                setOverlayVisible(showOverlay, false)
                onDismiss()
            }
        }
        else -> {
            LogUtils2.log("=========开屏广告组件====图片广告覆盖层=="+bean.title)
            // uid is null when followInfo is null, which appendTrackingParams turns into empty
            // parameters.
            screenAdsDefaultOverlay(
                bean = bean, baseUrl = baseUrl, zbid = zbid, uid = followInfo?.followShareId,
                onDismiss = { dismissImageOverlay(onDismiss, showOverlay) },
                modifier = modifier,
            )
        }
    }
}

private fun noOpOverlayClick() {}

@Composable
private fun screenAdsDefaultOverlay(
    bean: DataBean,
    baseUrl: String,
    zbid: String,
    uid: String?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Falls back to skinCover when imgUrl is null.
    val imgUrl = bean.imgUrl ?: bean.skinCover
    val linkType = bean.linkType
    val link = bean.link
    // Each clickable has its own source, with indication null so no ripple is drawn.
    val overlayClickSource = remember { MutableInteractionSource() }
    val adClickSource = remember { MutableInteractionSource() }
    val closeClickSource = remember { MutableInteractionSource() }
    // 广告图最大宽高 300x375
    val maxW = VueUtils.pxToDp(context, 300f)
    val maxH = VueUtils.pxToDp(context, 375f)

    // 半透明黑色遮罩
    val bgColor = Color(0x80000000)

    // The backdrop's click handler does nothing, which consumes taps so they neither reach content
    // underneath nor close the ad.
    Box(
        modifier = modifier.fillMaxSize().background(bgColor).clickable(interactionSource = overlayClickSource, indication = null) { noOpOverlayClick() },
        contentAlignment = Alignment.Center,
    ) {
        // 广告图 + 关闭按钮
        Box(contentAlignment = Alignment.Center) {
            // Crop fills the fixed box and trims image edges that don't match its aspect ratio.
            AsyncImage(
                model = ImageRequest.Builder(context).data(imgUrl).crossfade(true).build(),
                contentDescription = "开屏广告",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(maxW.dp, maxH.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(interactionSource = adClickSource, indication = null) {
                        // Routing runs first and then the overlay always closes, even when no link
                        // type matched.
                        onOverlayClicked(context, bean, baseUrl, zbid, uid, onDismiss)
                    },
            )

            // 关闭按钮：33px 圆形，在广告图下方外部，间距 15dp
            val closeSize = VueUtils.pxToDp(context, 33f)
            // Bottom alignment puts the button's bottom on the image's bottom edge; offsetting by
            // its own size plus 15 moves its top to 15dp below the image. For example, closeSize
            // 11 gives an offset of 26dp.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = (closeSize + 15).dp)
                    .size(closeSize.dp)
                    .clip(CircleShape)
                    .background(Color(0x9933242124))
                    .clickable(interactionSource = closeClickSource, indication = null, onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "✕",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                )
            }
        }
    }
}
private fun noOpPreviewClick() {}
private fun isOverlayVisible(state: MutableState<Boolean>) = state.value
private fun setStateValue(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * Hides the overlay before notifying the caller, so the next recomposition returns early.
 */
private fun dismissTopicOverlay(onDismiss: () -> Unit, state: MutableState<Boolean>) {
    setStateValue(state, false)
    onDismiss()
}
private fun dismissImageOverlay(onDismiss: () -> Unit, state: MutableState<Boolean>) {
    setStateValue(state, false)
    onDismiss()
}
/**
 * Used only by the image click, so dismissal follows every routed click.
 */
private fun onOverlayClicked(context: Context, bean: DataBean, baseUrl: String, zbid: String, uid: String?, onDismiss: () -> Unit) {
    handleBeanClick(context, bean, baseUrl, zbid, uid)
    onDismiss()
}

/**
 * showType 2 skips the cooldown, and linkType 99 falls through to the plain link branch without
 * tracking params.
 */
@Preview(name = "ScreenAds - 默认图片广告", showBackground = true, heightDp = 640)
@Composable
private fun PreviewScreenAdsDefault() {
    val bean = DataBean(
        showType = 2,
        title = "测试开屏广告",
        linkType = 99,
        link = "https://example.com/test",
        imgUrl = "https://img.example/upload/image/png/sample.png",
    )
    ScreenAdsComponent(bean = bean, zbid = "1284407046", baseUrl = "https://example.com", onDismiss = { noOpPreviewClick() })
}
