/*
 * Lays menu items out in a grid with GRID_COLUMNS cells per row. Each cell shows an icon with a
 * badge at its top-end and a one-line title, and reports the item's destination when tapped.
 * MineMenuItemIcon and MineMenuItemBadge are public. The icon takes its tint as an ARGB Long
 * rather than a Color, so callers convert the color before passing it.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineMenuItemUiModel

/**
 * Used both to chunk rows and to pad the last row, so a change to it affects both.
 */
private const val GRID_COLUMNS = 4

/**
 * 我的页宫格菜单：每行 4 个，图标 + 标题，角标在图标右上。
 */
@Composable
fun MineGridMenuComponent(
    items: List<MineMenuItemUiModel>,
    color: Color,
    onDestinationClick: (MineDestination) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // chunked splits 10 items into rows of 4, 4 and 2.
        items.chunked(GRID_COLUMNS).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth()) {
                row.forEach { item ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onDestinationClick(item.destination) }
                            .padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box {
                            // toArgb returns a signed Int. Masking with 0xFFFFFFFFL keeps only the
                            // 32 ARGB bits as a Long, with no sign extension.
                            MineMenuItemIcon(item, 24.dp, color.toArgb().toLong() and 0xFFFFFFFFL)
                            Box(Modifier.align(Alignment.TopEnd)) { MineMenuItemBadge(item.badge) }
                        }
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = item.title,
                            color = Color(0xFF202124),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // Fills a short last row with weighted spacers so its cells keep the width of full
                // rows; a row of 2 items gets 2 spacers.
                repeat(GRID_COLUMNS - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** 菜单项图标，按强调色着色；没有图标资源时留出同样大小的空位。 */
@Composable
fun MineMenuItemIcon(item: MineMenuItemUiModel, size: Dp, color: Long) {
    val iconRes = item.iconRes
    // Both null and 0 count as no icon, since 0 is never a valid resource id. The empty Box of the
    // same size keeps titles aligned across cells.
    if (iconRes != null && iconRes != 0) {
        Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(size), tint = Color(color))
    } else {
        Box(Modifier.size(size))
    }
}

/** 菜单项角标；空文本时不显示。 */
@Composable
fun MineMenuItemBadge(badge: String?) {
    // Null, empty or whitespace-only badges draw nothing, which leaves the TopEnd Box empty.
    if (badge.isNullOrBlank()) return
    Text(
        text = badge,
        modifier = Modifier
            .background(Color(0xFFFF4D4F), RoundedCornerShape(8.dp))
            .padding(horizontal = 5.dp),
        color = Color.White,
        fontSize = 10.sp,
        maxLines = 1
    )
}
