/*
 * Draws a white top bar for the mine screens as a Column. The Column holds a 44dp Box that
 * overlays an optional back glyph at the start, the title (centred or start-aligned) and an
 * optional action row at the end, and below it an optional thin divider. The caller's modifier is
 * applied to the outer Column, so it sizes the bar together with its divider.
 */
package com.norvovia.components.mine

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 我的页顶部栏：标题，可选返回按钮、右侧操作区与底部分隔线。
 * 未传 onBackClick 时，返回按钮交给宿主的返回分发。
 */
@Composable
fun MineTopBar(
    title: String,
    centerTitle: Boolean = true,
    boldTitle: Boolean = true,
    showBackButton: Boolean = false,
    showDivider: Boolean = false,
    showActions: Boolean = false,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
) {
    // Read once per composition; it is null when no dispatcher owner is provided above this
    // composable, and then a back tap without onBackClick does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Column(modifier = modifier.background(Color.White)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
        ) {
            if (showBackButton) {
                // When onBackClick is set, invoke() returns Unit, which is non-null, so the elvis
                // branch is skipped; only a null callback falls through to the dispatcher.
                Text(
                    text = "‹",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .clickable { onBackClick?.invoke() ?: backDispatcher?.onBackPressed() }
                        .padding(horizontal = 16.dp),
                    color = Color(0xFF202124),
                    fontSize = 26.sp
                )
            }
            // A centred title is inset 56dp on both sides to leave room for the back glyph and the
            // actions. A start-aligned title is inset 44dp to clear the back glyph, or 16dp
            // without it. maxLines = 1 keeps the title within the fixed 44dp height.
            Text(
                text = title,
                modifier = Modifier
                    .align(if (centerTitle) Alignment.Center else Alignment.CenterStart)
                    .padding(horizontal = if (centerTitle) 56.dp else if (showBackButton) 44.dp else 16.dp),
                color = Color(0xFF202124),
                fontSize = 17.sp,
                fontWeight = if (boldTitle) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1
            )
            // The action row needs both the flag and a non-null slot, so passing actions while
            // showActions is false draws nothing.
            if (showActions && actions != null) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = actions
                )
            }
        }
        // The divider sits below the Box rather than overlaying it, so it adds its own height to
        // the 44dp bar.
        if (showDivider) {
            HorizontalDivider(color = Color(0xFFF0F1F3))
        }
    }
}
