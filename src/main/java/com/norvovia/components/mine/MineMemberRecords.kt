/*
 * Shows membership purchase records in a dialog: a title row with a close mark over a body box
 * that shows one of three states. Loading takes priority, so any list already passed stays hidden
 * while isMemberRecordLoading is true. An empty list shows a hint, and otherwise a lazy list
 * renders each record. Both the close mark and the dialog's own dismiss call onDismissRequest, and
 * the caller owns all the state.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.norvovia.bean.MineMemberRecordUiModel

/**
 * 会员开通记录弹窗：加载中显示进度，无记录时提示，否则逐条列出时间、金额、支付方式与订单号。
 */
@Composable
fun MineMemberRecords(
    memberShipRecord: List<MineMemberRecordUiModel>,
    isMemberRecordLoading: Boolean,
    onDismissRequest: () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(vertical = 12.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = "开通记录", modifier = Modifier.weight(1f), color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(text = "×", modifier = Modifier.clickable(onClick = onDismissRequest).padding(4.dp), color = Color(0xFF80868B), fontSize = 20.sp)
            }
            // The height is bounded between 120dp and 420dp. The spinner and the empty hint get a
            // stable minimum, and a long list scrolls inside the LazyColumn instead of growing the
            // dialog.
            Box(modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp, max = 420.dp), contentAlignment = Alignment.Center) {
                when {
                    isMemberRecordLoading -> CircularProgressIndicator(color = Color(0xFF3389FF))
                    memberShipRecord.isEmpty() -> Text(text = "暂无开通记录", color = Color(0xFF80868B), fontSize = 13.sp)
                    else -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        // Each record becomes a two-line entry followed by a divider, including
                        // after the last record.
                        items(memberShipRecord) { record ->
                            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
                                Row {
                                    // The time takes the remaining width, which pushes the amount
                                    // to the end of the row.
                                    Text(text = record.time, modifier = Modifier.weight(1f), color = Color(0xFF202124), fontSize = 13.sp)
                                    Text(text = record.amountText, color = Color(0xFFFF4D4F), fontSize = 13.sp)
                                }
                                /**
                                 * Pay mode and order id share one line, separated by two spaces;
                                 * the spaces remain even when either value is empty.
                                 */
                                Text(text = "${record.payModeText}  ${record.orderId}", color = Color(0xFF80868B), fontSize = 12.sp)
                            }
                            HorizontalDivider(color = Color(0xFFF0F1F3))
                        }
                    }
                }
            }
        }
    }
}
