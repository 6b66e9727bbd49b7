/*
 * Shows a customer-service card inside a Compose Dialog. Both the dialog's dismiss request (back
 * press or a tap outside) and the × text call onAction, so the popup closes only when the caller
 * stops composing it. The description, the QR image loaded by Coil, the WeChat ID and the phone
 * each appear only when their string is non-blank. An all-empty model therefore shows just the
 * fallback title and the close mark.
 */
package com.norvovia.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil3.compose.AsyncImage
import com.norvovia.bean.MineCustomerServiceCardUiModel

/**
 * 客服名片弹窗：说明文字、二维码、微信号与电话，右上角关闭。
 */
@Composable
fun CustomerServiceCard(
    model: MineCustomerServiceCardUiModel,
    onAction: () -> Unit,
) {
    // onAction doubles as the dismiss handler; this composable holds no visibility state of its
    // own.
    Dialog(onDismissRequest = onAction) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // A blank name falls back to "联系客服"; weight(1f) pushes the × to the right edge.
                Text(text = model.name.ifBlank { "联系客服" }, modifier = Modifier.weight(1f), color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                Text(text = "×", modifier = Modifier.clickable(onClick = onAction).padding(4.dp), color = Color(0xFF80868B), fontSize = 20.sp)
            }
            if (model.description.isNotBlank()) {
                Text(text = model.description, modifier = Modifier.padding(top = 8.dp), color = Color(0xFF5F6368), fontSize = 13.sp)
            }
            // The QR code loads asynchronously as a fixed 180dp square, and a blank URL skips the
            // image and its top padding.
            if (model.qrCodeUrl.isNotBlank()) {
                AsyncImage(
                    model = model.qrCodeUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .size(180.dp)
                )
            }
            if (model.wechatId.isNotBlank()) {
                Text(text = "微信号：${model.wechatId}", modifier = Modifier.padding(top = 8.dp), color = Color(0xFF202124), fontSize = 13.sp)
            }
            // The phone gets a smaller top gap than the WeChat line so the two read as one contact
            // block.
            if (model.displayPhone.isNotBlank()) {
                Text(text = "电话：${model.displayPhone}", modifier = Modifier.padding(top = 4.dp), color = Color(0xFF202124), fontSize = 13.sp)
            }
        }
    }
}
