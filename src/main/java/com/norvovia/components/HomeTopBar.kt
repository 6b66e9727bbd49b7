/*
 * Draws a top bar as a Column: a Box of the given height holds a left Row with optional back and
 * scan labels, the title laid over that Row, and an optional action Row pinned to the end, with an
 * optional divider below. The clamped alpha is applied to the background of the whole Column, so
 * the divider and all content sit on the same translucent fill. Colors arrive as ARGB Ints and
 * become Compose Colors on each composition.
 */
package com.norvovia.components

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 首页顶部栏：标题，可选返回按钮、“扫一扫”、右侧操作区与底部分隔线。
 * 颜色为 ARGB 整数；backgroundAlpha 为 0–255，首页滚动时由透明渐变为不透明。
 * 未传 onBackClick 时，返回按钮交给宿主的返回分发。
 */
@Composable
fun HomeTopBar(
    title: String,
    centerTitle: Boolean = true,
    showBackButton: Boolean = false,
    showScan: Boolean = false,
    showDivider: Boolean = false,
    backgroundColor: Int = 0xFFFFFFFF.toInt(),
    contentColor: Int = 0xFF202124.toInt(),
    backgroundAlpha: Int = 255,
    titleSize: Int = 17,
    height: Int = 44,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    onScanClick: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
) {
    // Read during composition and null when no dispatcher owner is provided; in that case a back
    // tap with no onBackClick does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val textColor = Color(contentColor)
    // Alpha is clamped before dividing, so 300 draws as 1f and -10 as 0f; for example 128 gives
    // 128 / 255 ≈ 0.5f.
    Column(modifier = modifier.background(Color(backgroundColor).copy(alpha = backgroundAlpha.coerceIn(0, 255) / 255f))) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
        ) {
            // This Row and the title share the same Box and are not measured against each other;
            // only the title's horizontal padding reserves room for these labels.
            Row(modifier = Modifier.align(Alignment.CenterStart), verticalAlignment = Alignment.CenterVertically) {
                if (showBackButton) {
                    // When onBackClick is given, only it runs, because its Unit result stops the
                    // elvis; otherwise the host dispatcher's back handling is triggered.
                    Text(
                        text = "‹",
                        modifier = Modifier
                            .clickable { onBackClick?.invoke() ?: backDispatcher?.onBackPressed() }
                            .padding(horizontal = 16.dp),
                        color = textColor,
                        fontSize = 26.sp
                    )
                }
                if (showScan) {
                    // The tap is disabled when onScanClick is null, so the label still shows but
                    // does nothing.
                    Text(
                        text = "扫一扫",
                        modifier = Modifier
                            .clickable(enabled = onScanClick != null) { onScanClick?.invoke() }
                            .padding(horizontal = 12.dp),
                        color = textColor,
                        fontSize = 14.sp
                    )
                }
            }
            // Padding is picked by case: a centered title or a visible scan label gives 64dp, a
            // start-aligned title after a back button gives 44dp, and otherwise 16dp. The same
            // value applies to both ends, so a centered title stays centered while it is cut to
            // one ellipsized line.
            Text(
                text = title,
                modifier = Modifier
                    .align(if (centerTitle) Alignment.Center else Alignment.CenterStart)
                    .padding(horizontal = if (centerTitle || showScan) 64.dp else if (showBackButton) 44.dp else 16.dp),
                color = textColor,
                fontSize = titleSize.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The actions are end-aligned with 12dp end padding, and nothing but the title's
            // padding keeps wide actions off the title.
            if (actions != null) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = actions
                )
            }
        }
        // The divider comes after the Box inside the Column, so it adds to the bar's total height
        // beyond height dp.
        if (showDivider) {
            HorizontalDivider(color = Color(0xFFF0F1F3))
        }
    }
}
