/*
 * Renders the mine screen's user card as one white rounded Column. From top to bottom it holds an
 * avatar and name/ID row, an optional member card, a row of titled quick entries and a fixed row
 * of three text actions. Each part is shown only as the MineOverviewUiModel's flags and fields
 * allow. Member-card and quick-entry taps report a MineDestination through onMembershipSelected,
 * while the three actions call onUnlock, onManage and onViewAll. MemberCard takes its colours from
 * the single file-level palette.
 */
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.norvovia.bean.MineDestination
import com.norvovia.bean.MineMemberUiModel
import com.norvovia.bean.MineOverviewUiModel

/**
 * 我的页用户信息卡：头像、昵称、ID，会员卡（开通会员展开其升级条件）与“开通会员 / 开通记录 / 客户码”操作。
 */
@Composable
fun UserInfoComponent(
    model: MineOverviewUiModel,
    onMembershipSelected: (MineDestination) -> Unit,
    onUnlock: () -> Unit,
    onManage: () -> Unit,
    onViewAll: () -> Unit,
) {
    // The first padding, placed before background, insets the white card 16dp from the screen
    // edges; the second padding is the card's inner spacing.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When the avatar is hidden, its 12dp spacer is skipped too, so the name column starts
            // at the card's inner edge.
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
        // A null member drops the card entirely; otherwise its taps go through the same
        // onMembershipSelected callback as the quick entries.
        model.member?.let { member -> MemberCard(member, onMembershipSelected) }
        // Header quick entries (coupons, points...) with their counts; entries without a title have
        // nothing to show.
        val entries = model.quickEntries.filter { it.title.isNotBlank() }
        // If every entry is filtered out, the row is not drawn and its 12dp top gap goes with it.
        if (entries.isNotEmpty()) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                entries.forEach { entry ->
                    Column(
                        modifier = Modifier.clickable { onMembershipSelected(entry.destination) }.padding(horizontal = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The badge is stacked above the title only when it is non-null; entries
                        // without one show just the title.
                        entry.badge?.let { Text(text = it, color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold) }
                        Text(text = entry.title, color = Color(0xFF80868B), fontSize = 12.sp)
                    }
                }
            }
        }
        // The three actions are always drawn, whatever the model's flags say.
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

/**
 * A single fixed palette, so every member card renders in the same colours whatever the member's
 * title.
 */
private val palette = MemberPalette(Color(0xFFFFF4E5), Color(0xFFFFE2B8), Color(0xFF8A5A00), Color(0xFFB08A4A), Color(0xFFFFFAF2))

/**
 * 会员卡：等级、说明与有效期；展开时（开通会员）列出升级条件。点卡片进会员中心，“会员特权”进当前等级的特权页。
 */
@Composable
private fun MemberCard(member: MineMemberUiModel, onSelected: (MineDestination) -> Unit) {
    // The card-wide clickable opens centerDestination. The inner privilege text has its own
    // clickable, so a tap on that text goes to privilegeDestination instead.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .background(Brush.horizontalGradient(listOf(palette.backgroundStart, palette.backgroundEnd)), RoundedCornerShape(8.dp))
            .clickable { onSelected(member.centerDestination) }
            .padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title all remaining width, which keeps the privilege link
            // pinned at the end; a long title is cut to one line.
            Text(text = member.title, modifier = Modifier.weight(1f), color = palette.accent, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(
                text = "会员特权",
                modifier = Modifier.clickable { onSelected(member.privilegeDestination) },
                color = palette.accent,
                fontSize = 12.sp
            )
        }
        // A blank subtitle or expiry date is skipped rather than drawn as an empty line or a bare
        // label.
        if (member.subTitle.isNotBlank()) {
            Text(text = member.subTitle, color = palette.accentMuted, fontSize = 12.sp, maxLines = 1)
        }
        if (member.expirationTime.isNotBlank()) {
            Text(text = "有效期至 ${member.expirationTime}", color = palette.accentMuted, fontSize = 12.sp)
        }
        // The condition panel needs both isExpanded and a non-empty list; each condition is drawn
        // as one line.
        if (member.isExpanded && member.conditions.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(palette.expandBackground, RoundedCornerShape(6.dp))
                    .padding(8.dp)
            ) {
                member.conditions.forEach { Text(text = it, color = palette.accent, fontSize = 12.sp) }
            }
        }
    }
}

/**
 * The padding comes after clickable, so it enlarges the touch target as well as the spacing.
 */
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
