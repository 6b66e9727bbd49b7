/*
 * Builds the bind-agent popup body in Compose. AgentIdTextField keeps its own text state and
 * passes each edit upward through onValueChange; AgentIdPopupBody keeps a copy in agentId, which
 * enables the confirm button and is trimmed before onConfirm. The field's Done action is wired
 * only to clearing focus, which hides the keyboard but leaves the popup open. The body's onDismiss
 * is reached only through the Cancel button, so closing the popup is left to the caller.
 */
package com.norvovia.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.R

/**
 * 代理ID输入框：空时显示“请输入代理ID”，有内容时显示清除图标。每次输入回调 onValueChange；
 * 键盘“完成”时回调 onDismiss。
 */
@Composable
fun AgentIdTextField(
    onValueChange: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered across recompositions; the parent sees the text only through onValueChange, so
    // every change, the clear icon included, must call it.
    var text by remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF5F6F7))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the field whatever row width is left once the clear icon is drawn.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // Placeholder sits under the field in the same Box and shows only while the text is
            // empty.
            if (text.isEmpty()) {
                Text(text = "请输入代理ID", style = TextStyle(color = Color(0xFFB8BABF), fontSize = 14.sp))
            }
            // KeyboardType.Number only picks the keyboard layout; onValueChange does no filtering,
            // so whatever the keyboard delivers is stored and forwarded unchanged.
            BasicTextField(
                value = text,
                onValueChange = { text = it; onValueChange(it) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Color(0xFF202124), fontSize = 14.sp),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onDismiss() })
            )
        }
        // The clear icon resets the local text and sends an empty string, so the parent's copy
        // drops to empty and its confirm button disables.
        if (text.isNotEmpty()) {
            Icon(
                painter = painterResource(id = R.mipmap.icon_clear_input),
                contentDescription = "清除",
                modifier = Modifier.size(20.dp).clickable { text = ""; onValueChange("") },
                tint = Color(0xFFB8BABF)
            )
        }
    }
}

/**
 * 绑定代理ID弹窗内容：标题、代理ID输入框（键盘“完成”收起键盘），“取消”与“确定”。
 * 确定时以输入的ID回调 onConfirm。
 */
@Composable
fun AgentIdPopupBody(
    onConfirm: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Copy of the typed ID held here, because AgentIdTextField keeps its own state and only
    // reports changes.
    var agentId by remember { mutableStateOf("") }
    // Used by the field's Done action: clearing focus hides the keyboard without confirming or
    // dismissing.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = "绑定代理", color = Color(0xFF202124), fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        AgentIdTextField(onValueChange = { agentId = it }, onDismiss = { focusManager.clearFocus() })
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Cancel calls onDismiss directly and does not clear agentId; the state lasts only
            // while this body stays composed.
            Text(
                text = "取消",
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFF5F6F7))
                    .clickable(onClick = onDismiss)
                    .padding(vertical = 10.dp),
                color = Color(0xFF5F6368),
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            // Clickable only when agentId has non-blank text; the ID is trimmed, so " 123 "
            // confirms as "123". The button keeps its blue colour even while disabled.
            Text(
                text = "确定",
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFF1A73E8))
                    .clickable(enabled = agentId.isNotBlank()) { onConfirm(agentId.trim()) }
                    .padding(vertical = 10.dp),
                color = Color.White,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
