/*
 * Shows a dialog built from a PrivateDomainTrafficSettingBean: a header row with userDesc and a
 * close mark, followed by an optional description, an image loaded by Coil, a save hint, an
 * account id and a phone number. Each optional field is dropped when it is null or blank, so an
 * empty bean leaves only the header. Both the close mark and the dialog's dismiss request call
 * onAction. The dialog holds no state, so the caller must stop composing it to close it.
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
import com.norvovia.bean.PrivateDomainTrafficSettingBean

/**
 * “关注我们”私域引流弹窗：顾问二维码、问候语、说明、保存提示、微信号与电话；关闭时回调 onAction。
 */
@Composable
fun PrivateDomainSetting(
    settingBean: PrivateDomainTrafficSettingBean,
    onAction: () -> Unit,
) {
    Dialog(onDismissRequest = onAction) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // userDesc takes the remaining width, which keeps the close mark at the end. A null
            // userDesc shows empty text, but the row still renders.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = settingBean.userDesc.orEmpty(),
                    modifier = Modifier.weight(1f),
                    color = Color(0xFF202124),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(text = "×", modifier = Modifier.clickable(onClick = onAction).padding(4.dp), color = Color(0xFF80868B), fontSize = 20.sp)
            }
            settingBean.descTxt?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, modifier = Modifier.padding(top = 6.dp), color = Color(0xFF5F6368), fontSize = 13.sp)
            }
            // pickImg goes to AsyncImage as the model unchanged. The fixed 180dp size keeps the
            // layout stable while the image loads.
            settingBean.pickImg?.takeIf { it.isNotBlank() }?.let {
                AsyncImage(model = it, contentDescription = null, modifier = Modifier.padding(top = 12.dp).size(180.dp))
            }
            settingBean.saveInfo?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, modifier = Modifier.padding(top = 8.dp), color = Color(0xFF80868B), fontSize = 12.sp)
            }
            // The label prefix is part of the text, and the value is shown as given.
            settingBean.wechatId?.takeIf { it.isNotBlank() }?.let {
                Text(text = "微信号：$it", modifier = Modifier.padding(top = 8.dp), color = Color(0xFF202124), fontSize = 13.sp)
            }
            settingBean.phone?.takeIf { it.isNotBlank() }?.let {
                Text(text = "电话：$it", modifier = Modifier.padding(top = 4.dp), color = Color(0xFF202124), fontSize = 13.sp)
            }
        }
    }
}
