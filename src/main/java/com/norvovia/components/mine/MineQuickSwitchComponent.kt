/*
 * Shows a horizontally scrolling row of chips, one for each live room returned by
 * LiveRoomNotificationUtils. The chip whose id matches the selection flow's zbId is highlighted,
 * and tapping another chip saves its id. The room list is read once when the component enters
 * composition, while the selection is observed, so a tap updates the highlight through the flow.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils

/**
 * 我的页快捷切换：列出当前用户最近进入的直播间，点选即切换当前直播间。
 * 不足两个直播间时不显示。
 */
@Composable
fun MineQuickSwitchComponent(modifier: Modifier = Modifier) {
    // remember has no keys, so later changes to the stored rooms appear only after this leaves and
    // re-enters composition. Blank ids are dropped before the count check.
    val liveItems = remember { LiveRoomNotificationUtils.getLiveItems().filter { !it.id.isNullOrBlank() } }
    // Returns before collecting the flow, so with fewer than two rooms nothing subscribes to the
    // selection.
    if (liveItems.size < 2) return
    val selection by LiveRoomNotificationUtils.selectionStateFlow.collectAsState()
    Row(
        modifier = modifier
            .background(Color.White)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        liveItems.forEach { item ->
            val selected = item.id == selection.zbId
            // The label falls back to the id when the name is blank. The selected chip is not
            // clickable, so saveZBId runs only for a different room.
            Text(
                text = item.name?.takeIf { it.isNotBlank() } ?: item.id.orEmpty(),
                modifier = Modifier
                    .background(if (selected) Color(0xFF3389FF) else Color(0xFFF2F3F5), RoundedCornerShape(14.dp))
                    .clickable(enabled = !selected) { LiveRoomNotificationUtils.saveZBId(item.id) }
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = if (selected) Color.White else Color(0xFF202124),
                fontSize = 13.sp,
                maxLines = 1
            )
        }
    }
}
