/*
 * Renders a list of tappable menu rows, each showing an icon, a single-line title, a badge and a
 * chevron, and hands the tapped item's destination to the callback. Rows are emitted straight into
 * the caller's layout with no container of their own. The shared iconSize value sizes both the
 * icon's slot and the icon drawn into it.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.R
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineMenuItemUiModel

val iconSize = 18.dp

/**
 * 我的页列表型功能入口组件。
 *
 * ## 组件作用
 * - 负责渲染 `我的` 页列表型菜单。
 *
 * ## 入参说明
 * - `items`：菜单项 UI 模型列表；
 * - `color`：图标色值；
 * - `onDestinationClick`：点击菜单项时回调其目标。
 *
 * ## 返回说明
 * - 该组件为 UI 渲染函数，不返回业务数据。
 *
 * ## 实现原理
 * 1. 每一项使用 icon + title + badge + chevron 渲染；
 * 2. 整行可点击，点击后回调该项的目标；
 * 3. 除最后一项外，每项下方绘制分隔线。
 */
@Composable
fun MineListMenuComponent(
    items: List<MineMenuItemUiModel>,
    color: Long,
    onDestinationClick: (MineDestination) -> Unit,
) {
    // An empty list emits nothing, not even a divider.
    items.forEachIndexed { index, item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onDestinationClick(item.destination) }
                .padding(horizontal = 16.dp, vertical = 13.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The fixed-size slot keeps every title starting at the same x position, whatever the
            // icon draws.
            Box(Modifier.size(iconSize), contentAlignment = Alignment.Center) {
                MineMenuItemIcon(item, iconSize, color)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title all leftover width, which pushes the badge and chevron to
            // the row's end. A long title is cut to one line with an ellipsis.
            Text(
                text = item.title,
                modifier = Modifier.weight(1f),
                color = Color(0xFF202124),
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            MineMenuItemBadge(item.badge)
            Spacer(Modifier.width(6.dp))
            // Unspecified tint keeps the drawable's own colors, so the color parameter does not
            // apply here.
            Icon(
                painter = painterResource(R.drawable.ic_mine_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )
        }
        // With three items lastIndex is 2, so dividers follow rows 0 and 1 only. A single item
        // gets none.
        if (index != items.lastIndex) {
            // A start inset of 44dp is the 16dp row padding plus the 18dp icon plus the 10dp
            // spacer, so the line begins under the title.
            HorizontalDivider(
                modifier = Modifier.padding(start = 44.dp, end = 16.dp),
                color = Color(0xFFF0F1F3)
            )
        }
    }
}
