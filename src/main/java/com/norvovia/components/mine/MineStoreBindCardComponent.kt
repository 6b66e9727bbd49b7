/*
 * Shows a rounded card that stays tappable and calls onNavigateTo in both states. When
 * showBindStore is set, it shows the store title and, only when they are non-blank, the address
 * and telephone. Otherwise it shows a fixed not-bound hint. It keeps no state.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.bean.MineStoreBindCardUiModel

/**
 * 我的页门店绑定卡：已绑定时显示门店名称、地址、电话；未绑定时提示，点击刷新。
 */
@Composable
fun MineStoreBindCardComponent(
    model: MineStoreBindCardUiModel,
    onNavigateTo: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .clickable(onClick = onNavigateTo)
            .padding(16.dp)
    ) {
        // storeInfo is read only in this branch, so its fields matter only when showBindStore is
        // true, and an unbound model's storeInfo is never displayed.
        if (model.showBindStore) {
            Text(text = model.storeInfo.title, color = Color(0xFF202124), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            if (model.storeInfo.address.isNotBlank()) {
                Text(text = model.storeInfo.address, color = Color(0xFF80868B), fontSize = 12.sp)
            }
            if (model.storeInfo.telephone.isNotBlank()) {
                Text(text = model.storeInfo.telephone, color = Color(0xFF80868B), fontSize = 12.sp)
            }
        } else {
            Text(text = "暂未绑定门店", color = Color(0xFF80868B), fontSize = 14.sp)
        }
    }
}
