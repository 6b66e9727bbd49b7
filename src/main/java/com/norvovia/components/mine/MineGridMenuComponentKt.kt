/*
 * Builds eight fixed menu entries in memory and passes them, with one fixed color and an empty
 * trailing lambda, to MineGridMenuComponent, so the grid can be shown without any real data.
 */
package com.norvovia.components.mine

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineMenuItemUiModel

// Renders the grid menu with fixed sample entries that all point to a preview destination.
@Composable
fun MineGridMenu() {
    // One destination instance is shared by all eight items, so every entry leads to the same
    // place.
    val preview = MineDestination("preview", "")
    // Order values run 1 to 8 in list order; only three entries set a badge, and names vary in
    // length, as with the long repeated text on menu_2.
    val menuItems = listOf(
        MineMenuItemUiModel(
            id = "menu_1",
            order = 1,
            name = "推广中心",
            badge = "NEW",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_2",
            order = 2,
            name = "自助核销优惠券自助核销优惠券",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_3",
            order = 3,
            name = "直播分销",
            badge = "99+",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_4",
            order = 4,
            name = "商品管理",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_5",
            order = 5,
            name = "数据中心",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_6",
            order = 6,
            name = "我的直播间预约记录",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_7",
            order = 7,
            name = "知识付费课程管理",
            badge = "HOT",
            destination = preview
        ),
        MineMenuItemUiModel(
            id = "menu_8",
            order = 8,
            name = "大客户管理",
            destination = preview
        )
    )

    // Arguments are positional: the list, then a color in 0xAARRGGBB form with full alpha, then an
    // empty lambda, so the component's callback does nothing here.
    MineGridMenuComponent(
        menuItems,
        Color(0xFFFF6B35)
    ) {
    }
}
