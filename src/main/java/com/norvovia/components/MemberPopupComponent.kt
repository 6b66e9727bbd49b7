/*
 * Shows a full-screen dimmed member popup whose image opens a member registration page, and limits
 * how often it appears. A launched effect reads and writes a per-component expiry time in
 * DataStore, then sets the local showOverlay flag that decides whether anything is drawn. The
 * popup image is chosen by coverType, and its aspect ratio is corrected once the image loads.
 * Tapping the backdrop or the close button hides the popup and calls onDismiss. Tapping the image
 * hides it and navigates to a URL built from baseUrl and zbid.
 */
package com.norvovia.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.norvovia.bean.TempJsonBean
import com.norvovia.controller.ComponentNavigator
import com.norvovia.utils.DataStoreUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 弹窗再次显示的间隔：1天
const val ONE_DAY_MILLIS = 86400000L

// 图片加载前的默认宽高比
const val DEFAULT_IMAGE_ASPECT_RATIO = 0.8f

/**
 * 全屏半透明蒙层组件 - 会员弹窗
 * 支持自定义弹窗背景图URL
 * 支持重复显示控制（上次显示1天后再显示）
 * 
 * @param data 动态组件数据
 * @param baseUrl 基础URL，用于拼接弹窗跳转链接
 * @param zbid 直播间ID，用于拼接弹窗跳转链接
 * @param extra 改变时重新执行弹窗显示检查
 */
@Composable
fun MemberPopupComponent(
    data: TempJsonBean,
    baseUrl: String?,
    zbid: String?,
    extra: Int = 0,
    onDismiss: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // With no popup payload the composable returns before any state or effect is created, so
    // nothing is drawn.
    val popupData = data.data ?: return
    val context = LocalContext.current
    
    // 控制弹窗显示状态
    var showOverlay by remember(data.id) { mutableStateOf(false) }
    
    // 检查弹窗显示控制（使用DataStore存储，支持跨应用重启）
    LaunchedEffect(data.id, popupData.showType, extra) {
        // Components with a null id all share the single key "member_popup_", so they also share
        // one expiry record.
        val componentId = data.id ?: ""
        val storeKey = "member_popup_$componentId"
        val now = System.currentTimeMillis()

        // showType=1: 显示后1天内不再显示
        // showType!=1: 每次都显示弹窗
        if (popupData.showType == 1) {
            // The stored value is an absolute expiry time in epoch milliseconds; a missing or
            // non-numeric value becomes null and counts as expired.
            val expiresAt = withContext(Dispatchers.IO) {
                DataStoreUtils.getString(storeKey, null)?.toLongOrNull()
            }
            // Example: shown at now=1000, so 86401000 is stored; a check at 50000 finds now not
            // greater and stays hidden, while one at 86401001 shows again.
            if (expiresAt == null || now > expiresAt) {
                // 记录下次可显示时间
                withContext(Dispatchers.IO) {
                    // The next allowed time is written before the flag is set, so the one-day
                    // window starts when the popup is shown, not when it is closed.
                    DataStoreUtils.putString(storeKey, (now + ONE_DAY_MILLIS).toString())
                }
                showOverlay = true
            }
        } else {
            // 清除显示记录并显示弹窗
            withContext(Dispatchers.IO) {
                // Clearing the record means that if showType later switches to 1, the popup shows
                // at once rather than waiting out an old window.
                DataStoreUtils.remove(storeKey)
            }
            showOverlay = true
        }
    }
    
    // showOverlay starts false and is keyed on data.id, so nothing renders until the effect
    // decides; changing extra re-runs the check and can show it again.
    if (!showOverlay) return
    
    // 获取弹窗图片URL (coverType 2 为自定义上传)
    val imageUrl = when (popupData.coverType) {
        // coverType 2 selects the uploaded image; every other value, including null, falls back to
        // defaultImg.
        2 -> popupData.imgUrl // 自定义上传封面
        else -> popupData.defaultImg // 默认封面
    }
    
    // 记录图片宽高比，图片加载成功后按原始尺寸更新
    val imageAspectRatio = remember(imageUrl) { mutableFloatStateOf(DEFAULT_IMAGE_ASPECT_RATIO) }
    
    // 禁用系统点击 / 水波指示（蒙层、内容区、图片区）
    val overlayInteraction = remember { MutableInteractionSource() }
    // Each clickable gets its own interaction source because indication is null for all three,
    // which removes the press feedback.
    val contentInteraction = remember { MutableInteractionSource() }
    val imageInteraction = remember { MutableInteractionSource() }

    // A tap on the dim backdrop dismisses; the column's empty click handler absorbs taps so they
    // do not reach this one.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0x80000000)) // 50%透明度黑色
            .clickable(
                interactionSource = overlayInteraction,
                indication = null,
            ) {
                // 点击蒙层关闭弹窗
                showOverlay = false
                onDismiss()
            },
        contentAlignment = Alignment.Center
    ) {
        // 弹窗内容区域
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .clickable(
                    interactionSource = contentInteraction,
                    indication = null,
                ) {
                    // 阻止点击事件穿透到蒙层
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 弹窗背景图，宽度占 80%，高度按原始比例
            val imageRequest = remember(imageUrl) {
                // The request is rebuilt only when imageUrl changes, so recompositions reuse the
                // same request.
                ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build()
            }
            
            // Height follows imageAspectRatio: 0.8 until loading succeeds, then the real
            // width/height ratio.
            AsyncImage(
                model = imageRequest,
                contentDescription = "入会引导",
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .aspectRatio(imageAspectRatio.floatValue)
                    .clickable(
                        interactionSource = imageInteraction,
                        indication = null,
                    ) {
                        // 点击图片跳转会员注册页面
                        showOverlay = false
                        // A null zbid yields an empty zbid parameter; this path hides the popup
                        // but does not call onDismiss.
                        val path = "/live/m/member/frame-register?zbid=${zbid ?: ""}&transparent=1"
                        val fullUrl = ComponentNavigator.joinUrl(baseUrl,path)
                        // Navigation is skipped when joinUrl returns null or blank, leaving the
                        // popup hidden with nothing opened.
                        if (!fullUrl.isNullOrBlank()) {
                            ComponentNavigator.openH5Topic(context, fullUrl)
                        }
                    },
                onSuccess = { state ->
                    val intrinsicSize = state.painter.intrinsicSize
                    if (intrinsicSize.width > 0 && intrinsicSize.height > 0) {
                        // Example: a 900×1200 image gives 0.75, so the height becomes width/0.75;
                        // a zero or unknown size fails the check and keeps the previous ratio.
                        imageAspectRatio.floatValue = intrinsicSize.width / intrinsicSize.height
                    }
                },
                contentScale = ContentScale.Fit
            )
            
            // 10dp间隔
            Spacer(modifier = Modifier.height(10.dp))
            
            // 关闭按钮：40x40 圆形，浅色半透明背景，深色 × 号
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.8f)) // 白色背景半透
                    .clickable {
                        // Unlike the backdrop and the image, this clickable keeps the default
                        // press indication.
                        showOverlay = false
                        onDismiss()
                    },
                contentAlignment = Alignment.Center
            ) {
                // The × glyph is centered inside the 40dp circle by the Box's contentAlignment.
                Text(
                    text = "×",
                    color = Color(0xFF202124),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}
