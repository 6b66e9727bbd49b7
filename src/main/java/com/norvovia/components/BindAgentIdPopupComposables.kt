/*
 * Exposes the bind-agent-ID popup's pieces as composable lambda values. Each lambda wraps one
 * private composable: a grey prompt text, an input field, a 20dp tinted clear icon, or the popup
 * body. Callers can pass them to any slot typed @Composable () -> Unit. The object holds no state
 * of its own.
 */
package com.norvovia.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvovia.R

/**
 * 绑定代理ID弹窗组合式函数
 */
object BindAgentIdPopupComposables {

    /**
     * 弹窗内容
     */
    val contentLambda: @Composable () -> Unit = { PopupContent() }

    /**
     * 输入提示文字
     */
    val titleLambda: @Composable () -> Unit = { TitleText() }

    /**
     * 输入框
     */
    val fieldLambda: @Composable () -> Unit = { AgentIdInputField() }

    /**
     * 清除图标
     */
    val clearIconLambda: @Composable () -> Unit = { ClearIcon() }

    /**
     * 输入提示文字
     */
    @Composable
    private fun TitleText() {
        // The hint uses the same grey as the clear icon's tint, so the two match visually.
        Text(text = "请输入代理ID", style = TextStyle(color = Color(0xFFB8BABF), fontSize = 14.sp))
    }

    /**
     * 输入框
     */
    @Composable
    private fun AgentIdInputField() {
        AgentIdTextField(onValueChange = { }, onDismiss = {})
    }

    /**
     * 清除图标
     */
    @Composable
    private fun ClearIcon() {
        // The contentDescription gives screen readers a label for the icon.
        Icon(painter = painterResource(id = R.mipmap.icon_clear_input), contentDescription = "清除", modifier = Modifier.size(20.dp), tint = Color(0xFFB8BABF))
    }

    /**
     * 弹窗内容体
     */
    @Composable
    private fun PopupContent() {
        // The body is delegated entirely to AgentIdPopupBody, which contentLambda exposes.
        AgentIdPopupBody()
    }
}
