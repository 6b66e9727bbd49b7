/*
 * Shows a centered dialog that renders a QR code for the given string and lets the user close it.
 * MineCustomerCodeDialog converts a 200 dp size to pixels and builds the bitmap off the main
 * thread inside produceState. It passes the resulting ImageLoadState to QrCodeContent, which only
 * draws whichever of the three states it receives. A change to the content or the pixel size
 * starts a new build, and the spinner shows again until that result arrives.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlin.text.isBlank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 我的 / 客户二维码：居中弹窗（渐变背景、关闭 ×、说明文案）。
 * 内容或尺寸变化时重新生成二维码。
 */
@Composable
fun MineCustomerCodeDialog(
    content: String,
    onDismiss: () -> Unit
) {
    // The application context, not the Activity, is what gets passed to the generator running on a
    // background dispatcher.
    val context = LocalContext.current.applicationContext
    val density = LocalDensity.current
    // The pixel size depends on screen density, so the bitmap matches the 200 dp box it is drawn
    // in. For example, at density 2.75, 200 dp rounds to 550 px.
    val qrSizePx = with(density) { 200.dp.roundToPx() }

    // When content or qrSizePx changes, the running producer is cancelled and a new one starts.
    // Otherwise the state survives recomposition.
    val qrState by produceState<ImageLoadState>(
        initialValue = ImageLoadState.Loading,
        key1 = content, key2 = qrSizePx
    ) {
        // The held state is not re-created when the keys change, so without this reset a new
        // content value would keep showing the previous key's QR code or failure until generation
        // finished.
        value = ImageLoadState.Loading
        // Blank content, meaning empty or whitespace only, goes straight to Failed without calling
        // the generator.
        value = if (content.isBlank()) {
            ImageLoadState.Failed
        } else {
            // Generation runs on Dispatchers.Default so that encoding the bitmap does not block
            // the main thread.
            withContext(Dispatchers.Default) {
                // Two cases end in Failed instead of crashing the dialog: an exception while
                // building or generating, which runCatching turns into null, and a null result
                // from generate().
                val bmp = runCatching {
                    QrCodeGenerator.Builder(context)
                        .content(content)
                        .size(qrSizePx)
                        .build()
                        .generate()
                        ?.asImageBitmap()
                }.getOrNull()
                bmp?.let { ImageLoadState.Ready(it) } ?: ImageLoadState.Failed
            }
        }
    }

    // With usePlatformDefaultWidth set to false, the 300 dp card sets its own width instead of
    // taking the platform dialog width. Back press and the dialog's dismiss requests both call
    // onDismiss.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        QrCodeContent(
            onDismiss = onDismiss,
            state = qrState
        )
    }
}

@Composable
private fun QrCodeContent(
    onDismiss: () -> Unit,
    state: ImageLoadState
) {
    // The clip comes before the background, so the gradient is cut to the rounded corners.
    Box(
        modifier = Modifier
            .width(300.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFE9EFFF),
                        Color(0xFFFFFFFF)
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The × glyph is the close button. Clipping to a circle before clickable limits the touch
        // feedback to a 32 dp circle in the top-end corner.
        Text(
            text = "×",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .size(32.dp)
                .clip(CircleShape)
                .clickable(onClick = onDismiss),
            color = Color(0xFF60646B),
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 28.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "客户二维码",
                color = Color(0xFF202124),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp
            )
            Spacer(Modifier.height(20.dp))
            // The fixed 200 dp white box keeps the card the same size in every state, so the
            // layout does not jump when the image replaces the spinner or the error text.
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // Loading and Failed are matched directly. Ready needs the is check because it
                // carries the bitmap that is read below.
                when (state) {
                    ImageLoadState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = Color(0xFF006CFF),
                            strokeWidth = 2.dp
                        )
                    }
                    ImageLoadState.Failed -> {
                        Text(
                            text = "二维码生成失败，请稍后重试",
                            modifier = Modifier.padding(horizontal = 24.dp),
                            color = Color(0xFF919499),
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    is ImageLoadState.Ready -> {
                        // If the bitmap's pixel size differs from the 200 dp box, ContentScale.Fit
                        // keeps the whole code visible.
                        Image(
                            bitmap = state.bitmap,
                            contentDescription = "客户二维码",
                            modifier = Modifier.size(200.dp),
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
            // This spacing matches the 20 dp above the QR box, so the code sits evenly between the
            // title and the hint text.
            Spacer(Modifier.height(20.dp))
            Text(
                text = "出示二维码给代理，可快速查询相关信息",
                modifier = Modifier,
                color = Color(0xFF60646B),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        }
    }
}
