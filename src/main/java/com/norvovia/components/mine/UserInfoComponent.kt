package com.norvovia.components.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineOverviewUiModel

/**
 * 我的页用户信息卡：头像、昵称、ID，会员卡入口与“开通会员 / 开通记录 / 客户码”操作。
 */
@Composable
fun UserInfoComponent(
    model: MineOverviewUiModel,
    onMembershipSelected: (MineDestination) -> Unit,
    onUnlock: () -> Unit,
    onManage: () -> Unit,
    onViewAll: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (model.showAvatar) {
                AsyncImage(
                    model = model.avatarUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFF2F3F5))
                )
                Spacer(Modifier.width(12.dp))
            }
            Column {
                if (model.showNickname) {
                    Text(text = model.nickname, color = Color(0xFF202124), fontSize = 17.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                }
                if (model.showUserId) {
                    Text(text = "ID: ${model.userId}", color = Color(0xFF80868B), fontSize = 12.sp)
                }
            }
        }
        model.member?.let { member ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(Color(0xFFFFF4E5), RoundedCornerShape(8.dp))
                    .clickable { onMembershipSelected(member.centerDestination) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = member.title, modifier = Modifier.weight(1f), color = Color(0xFF8A5A00), fontSize = 14.sp, maxLines = 1)
                Text(text = member.subTitle, color = Color(0xFF8A5A00), fontSize = 12.sp, maxLines = 1)
            }
        }
        // Header quick entries (coupons, points...) with their counts; entries without a title have
        // nothing to show.
        val entries = model.quickEntries.filter { it.title.isNotBlank() }
        if (entries.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                entries.forEach { entry ->
                    Column(
                        modifier = Modifier.clickable { onMembershipSelected(entry.destination) }.padding(horizontal = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        entry.badge?.let { Text(text = it, color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold) }
                        Text(text = entry.title, color = Color(0xFF80868B), fontSize = 12.sp)
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            UserInfoAction("开通会员", onUnlock)
            UserInfoAction("开通记录", onManage)
            UserInfoAction("客户码", onViewAll)
        }
    }
}

@Composable
private fun UserInfoAction(text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color(0xFF3389FF),
        fontSize = 13.sp
    )
}
