/*
 * Shows a modal dialog with a title, a QR code built from `content`, a hint line and a close
 * button. The QR bitmap is made off the main thread inside `produceState`, which goes from Loading
 * to either Ready or Failed, and the centre square of the card renders whichever state is current.
 * `theme` supplies the card gradient's start colour, the border colour around the code and the
 * spinner colour. Both the dialog's own dismiss request and the close icon call `onDismiss`, so
 * the caller owns hiding the dialog.
 */
package com.norvovia.components.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.iconfont.AppIconFont
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun MineEntryQrDialog(
    title: String,
    content: String,
    theme: MineEntryQrDialogTheme,
    onDismiss: () -> Unit,
) {
    // The builder gets the application context rather than the Activity-bound one, since it is
    // used inside the background coroutine.
    val context = LocalContext.current.applicationContext
    // Converts the 200.dp display size to pixels with the current density. At density 3.0 this
    // gives 600 px, so the generated bitmap matches the 200.dp box it is drawn into.
    val qrSizePx = with(androidx.compose.ui.platform.LocalDensity.current) { 200.dp.roundToPx() }
    // The producer restarts whenever `content` or `qrSizePx` changes. The first composition starts
    // as Loading.
    val qrState by produceState<ImageLoadState>(initialValue = ImageLoadState.Loading, content, qrSizePx) {
        // Resetting to Loading on each restart keeps the previous content's image from showing
        // while the new one is encoded.
        value = ImageLoadState.Loading
        value = when {
            // Empty or whitespace-only content goes straight to Failed without calling the
            // generator.
            content.isBlank() -> ImageLoadState.Failed
            else -> withContext(Dispatchers.Default) {
                // Any failure while encoding is shown as the failed state
                val bitmap = runCatching {
                    QrCodeGenerator.Builder(context)
                        .content(content)
                        .size(qrSizePx)
                        .build()
                        .generate()
                        ?.asImageBitmap()
                }.getOrNull()
                // A null from `generate()` and an exception caught by `runCatching` both end in
                // the Failed state.
                if (bitmap != null) {
                    ImageLoadState.Ready(bitmap)
                } else {
                    ImageLoadState.Failed
                }
            }
        }
    }

    // `usePlatformDefaultWidth = false` lets the 0.84 width fraction below be measured against the
    // window instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The outer box holds both the card and the close button overlaid on it, and spans 84% of
        // the width.
        Box(
            modifier = Modifier.fillMaxWidth(0.84f),
            contentAlignment = Alignment.TopStart,
        ) {
            // The card clips to 16.dp corners before drawing its background, so the vertical
            // gradient from `theme.backgroundStart` to white takes the rounded shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(theme.backgroundStart, Color.White),
                        ),
                    )
                    .padding(horizontal = 24.dp, vertical = 28.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = Color(0xFF202124),
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The 8.dp padding in `theme.qrBorder` colour frames the 200.dp white square,
                    // so the bordered code is 216.dp across.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .background(theme.qrBorder)
                            .padding(8.dp),
                    ) {
                        Box(
                            modifier = Modifier
                                .size(200.dp)
                                .background(Color.White, RoundedCornerShape(12.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Reading the delegated `qrState` into a local value lets the Ready
                            // branch smart-cast and reach `state.bitmap`.
                            when (val state = qrState) {
                                ImageLoadState.Loading -> {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(28.dp),
                                        color = theme.accent,
                                        strokeWidth = 2.dp,
                                    )
                                }

                                ImageLoadState.Failed -> {
                                    // The message is centred and padded 24.dp on each side so it
                                    // wraps inside the 200.dp square instead of touching its
                                    // edges.
                                    Text(
                                        text = "二维码生成失败，请稍后重试",
                                        fontSize = 13.sp,
                                        color = Color(0xFF919499),
                                        modifier = Modifier.padding(horizontal = 24.dp),
                                        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                                    )
                                }

                                is ImageLoadState.Ready -> {
                                    // The image is sized to the same 200.dp as its box and uses
                                    // Fit, so a bitmap of another size is scaled without cropping.
                                    Image(
                                        bitmap = state.bitmap,
                                        contentDescription = title,
                                        contentScale = ContentScale.Fit,
                                        modifier = Modifier.size(200.dp),
                                    )
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "请让代理扫一扫",
                        fontSize = 16.sp,
                        color = Color(0xFF60646B),
                    )
                }
            }

            // This box is declared after the card, so it draws on top of it at the outer box's
            // top-end corner. It is moved 4.dp inward and 12.dp down, and its 40.dp clickable area
            // is larger than the glyph.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = (-4).dp, y = 12.dp)
                    .size(40.dp)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                // The glyph is looked up by name in the app icon font instead of using a vector
                // resource.
                AppIconFont.Icon(
                    name = "close-line",
                    fontSize = 32.sp,
                    color = Color(0xFF919499),
                )
            }
        }
    }
}
