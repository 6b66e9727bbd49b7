package com.norvovia.components.mine

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineMenuItemUiModel

// Renders the grid menu with fixed sample entries that all point to a preview destination.
@Composable
fun MineGridMenu() {
    // All eight entries share this one destination, so they all lead to the same place.
    val preview = MineDestination("preview", "")
    // Names range from four characters to a long repeated phrase, and three entries carry badges
    // of different forms ("NEW", "99+", "HOT").
    val menuItems = listOf(
        MineMenuItemUiModel(
            id = "menu_1",
            type = 1,
            title = "推广中心",
            badgeText = "NEW",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_2",
            type = 2,
            title = "自助核销优惠券自助核销优惠券",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_3",
            type = 3,
            title = "直播分销",
            badgeText = "99+",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_4",
            type = 4,
            title = "商品管理",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_5",
            type = 5,
            title = "数据中心",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_6",
            type = 6,
            title = "我的直播间预约记录",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_7",
            type = 7,
            title = "知识付费课程管理",
            badgeText = "HOT",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_8",
            type = 8,
            title = "大客户管理",
            destination = preview
        )
    )

    // The trailing lambda is left empty, so nothing happens in response to what the component
    // passes to it.
    MineGridMenuComponent(
        menuItems,
        Color(0xFFFF6B35)
    ) {
    }
}
