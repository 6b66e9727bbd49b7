/*
 * Renders the page's section list in order inside a padded Column spaced 12dp. Menu sections
 * become cards holding a grid or list of items. Customer service, customer code, order auth and
 * agent center sections become single tappable rows that route to different callbacks. Any other
 * section type is skipped. The accent color is parsed once per composition and passed to both menu
 * layouts, converted to an ARGB Long for the list layout.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.bean.MineAgentCenterSectionUiModel
import com.norvovia.bean.MineCustomerCodeSectionUiModel
import com.norvovia.bean.MineCustomerServiceSectionUiModel
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineMenuLayout
import com.norvovia.bean.MineMenuSectionUiModel
import com.norvovia.bean.MineOrderAuthSectionUiModel
import com.norvovia.bean.MinePageSectionUiModel
import com.norvovia.utils.ColorUtils

/**
 * 我的页菜单分区：菜单分区按宫格或列表渲染；客服、客户码、订单授权、代理中心分区为单行入口。
 */
@Composable
fun MineMenuSections(
    menuSectionList: List<MinePageSectionUiModel>,
    accentColorHex: String?,
    isCustomerServiceLoading: Boolean,
    onOpenCustomerService: () -> Unit,
    onOpenSettings: () -> Unit,
    onNavigateTo: (MineDestination) -> Unit,
    onViewMore: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One parsed accent serves every menu section in this pass.
    val accent = ColorUtils.parseColor(accentColorHex, Color(0xFF3389FF))
    Column(modifier = modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Blank titles fall back to default labels only for customer service and customer code;
        // order auth and agent center rows show their title as given. Customer code opens
        // settings, agent center calls onViewMore, and order auth navigates to its own
        // destination. Only the customer service row reflects a loading flag.
        menuSectionList.forEach { section ->
            when (section) {
                is MineMenuSectionUiModel -> MineSectionCard(section.title) {
                    // Only GRID selects the grid, and every other layout value falls through to
                    // the list.
                    if (section.layout == MineMenuLayout.GRID) {
                        MineGridMenuComponent(section.items, accent, onNavigateTo)
                    } else {
                        // Uses the same 32-bit mask as the grid's icon tint, so both layouts
                        // receive the same ARGB value.
                        MineListMenuComponent(section.items, accent.toArgb().toLong() and 0xFFFFFFFFL, onNavigateTo)
                    }
                }
                is MineCustomerServiceSectionUiModel -> MineSectionRow(section.title.ifBlank { "联系客服" }, isCustomerServiceLoading, onOpenCustomerService)
                is MineCustomerCodeSectionUiModel -> MineSectionRow(section.title.ifBlank { "客户码" }, false, onOpenSettings)
                is MineOrderAuthSectionUiModel -> MineSectionRow(section.title, false) { onNavigateTo(section.destination) }
                is MineAgentCenterSectionUiModel -> MineSectionRow(section.title, false, onViewMore)
                else -> Unit
            }
        }
    }
}

/**
 * Wraps a section in a rounded white card. The header text is drawn only for a non-blank title,
 * and the content follows directly below it.
 */
@Composable
private fun MineSectionCard(title: String, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(vertical = 8.dp)
    ) {
        if (title.isNotBlank()) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                color = Color(0xFF202124),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        content()
    }
}

/**
 * While loading, the row is disabled and shows a small spinner in place of the chevron, so
 * repeated taps cannot fire onClick.
 */
@Composable
private fun MineSectionRow(title: String, loading: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickable(enabled = !loading, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = Color(0xFF202124), fontSize = 14.sp)
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        } else {
            Text(text = "›", color = Color(0xFFB0B3B8), fontSize = 18.sp)
        }
    }
}
