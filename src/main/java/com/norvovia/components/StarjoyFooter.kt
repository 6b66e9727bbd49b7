/*
 * Draws a full-width, centered small text link with vertical padding. The whole row is the tap
 * target and calls onStarjoyToDestiny, and the component holds no state.
 */
package com.norvovia.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 我的页底部入口，点击进入星享页。
 */
@Composable
fun StarjoyFooter(onStarjoyToDestiny: () -> Unit) {
    // clickable comes before padding, so the padded area is tappable too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onStarjoyToDestiny)
            .padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "星享 ›", color = Color(0xFF80868B), fontSize = 12.sp)
    }
}
