/*
 * Renders a one-line announcement bar from a DataBean. An outer box applies margins, corner
 * clipping and a component background chosen from the config. Inside it, a fixed-height strip has
 * its own colour or image fill and a row with an optional icon, scrolling text and an optional
 * arrow. The marquee measures its container and its text through onSizeChanged, then a frame-clock
 * loop moves the text left and wraps it so a trailing copy continues seamlessly. Taps are enabled
 * only when jump is 1 and go through handleAnnouncementClick to ComponentNavigator.
 */
package com.norvovia.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.norvovia.bean.ComBgConfigBean
import com.norvovia.bean.ComponentBean
import com.norvovia.bean.ContentBean
import com.norvovia.bean.DataBean
import com.norvovia.controller.ComponentNavigator
import com.norvovia.utils.ColorUtils
import app.iconfont.IconFont
import kotlinx.coroutines.isActive
import androidx.compose.runtime.withFrameNanos

@Composable
fun AnnouncementComponent(
    data: DataBean?,
    componentOrigin: String? = null,
    sourceId: String? = null,
    modifier: Modifier = Modifier
) {
    // Null data renders nothing, so the bar takes no space, not even its margins.
    if (data == null) return
    val config = data.component
    val context = LocalContext.current
    val comRadius = (config?.comBgRadius ?: 0).coerceAtLeast(0)
    // A borderStyle of "right" forces square inner corners whatever roundRadius says; negative
    // radii on either shape are clamped to 0.
    val radius = if (data.content?.borderStyle == "right") 0 else (data.content?.roundRadius ?: 0).coerceAtLeast(0)
    val textColor = ColorUtils.parseColor(data.textColor, Color(0xFFFCEAC2))
    // A fixed scroll style drops the top margin and raises the default padding from 0 to 12 when
    // paddingH is unset.
    val isFixed = data.pos?.scrollStyle == "fixed"

    // For example, marginTop 20 gives a top margin of 0 when fixed and 20 otherwise.
    val topMargin = if (isFixed) 0 else config?.marginTop ?: 0
    // This value becomes the strip's vertical padding below, while paddingW supplies its
    // horizontal padding.
    val horizontalPadding = config?.paddingH ?: if (isFixed) 12 else 0
    val bottomMargin = config?.marginBottom ?: 0

    // Margins are applied before the clip, so the rounded background never extends into them.
    Box(
        modifier = modifier
            .padding(top = topMargin.coerceAtLeast(0).dp, bottom = bottomMargin.coerceAtLeast(0).dp)
            .clip(RoundedCornerShape(comRadius.dp))
    ) {
        // A fixed bar with style "none" still gets white. Any other non-null config whose style is
        // not "none", including a null style, uses bgColor with a white fallback. Everything else
        // stays transparent.
        val componentBackgroundColor = when {
            isFixed && config?.comBgStyle == "none" -> Color.White
            config != null && config.comBgStyle != "none" -> ColorUtils.parseColor(config.bgColor, Color.White)
            else -> Color.Transparent
        }
        // Drawn first so it sits behind the strip; a comBgConfig type can replace the colour
        // chosen above.
        AnnouncementBackground(config?.comBgConfig, componentBackgroundColor)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = (config?.paddingW ?: 0).coerceAtLeast(0).dp,
                    vertical = horizontalPadding.coerceAtLeast(0).dp
                )
                .height(33.dp)
                .clip(RoundedCornerShape(radius.dp))
        ) {
            // bgType 1 fills the strip with a colour and 2 stretches an image over it; any other
            // value leaves the strip unfilled, so the component background shows.
            when {
                data.bgType == 1 -> {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(ColorUtils.parseColor(data.bgColor, Color.Transparent))
                    )
                }

                data.bgType == 2 -> {
                    AsyncImage(
                        model = data.bgImage,
                        contentDescription = null,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }

            // The clickable is placed before the 10dp padding, so the whole strip is tappable, and
            // only when jump is 1.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(enabled = data.jump == 1) {
                        handleAnnouncementClick(context, data, componentOrigin, sourceId)
                    }
                    .padding(horizontal = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null iconType passes the first check, so only an explicit "none" or a blank
                // icon URL hides the icon.
                if (data.iconType != "none" && !data.icon.isNullOrBlank()) {
                    AsyncImage(
                        model = data.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 20.dp)
                            .size(18.dp),
                        contentScale = ContentScale.Crop
                    )
                }

                // weight(1f) gives the text whatever width the icon and arrow leave; that width is
                // what the marquee measures as its container.
                AnnouncementMarqueeText(
                    text = data.notice ?: "",
                    color = textColor,
                    modifier = Modifier.weight(1f)
                )

                // The arrow appears only when the bar is tappable, matching the clickable
                // condition.
                if (data.jump == 1) {
                    IconFont.icon(
                        name = "jiantou1",
                        color = textColor,
                        size = 15.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun BoxScope.AnnouncementBackground(
    color: ComBgConfigBean?,
    defaultColor: Color
) {
    // A null config or an unknown type falls through to a plain box in defaultColor.
    when (color?.type) {
        "linear" -> Box(
            modifier = Modifier
                .matchParentSize()
                .background(createBackgroundBrush(color))
        )

        "color" -> Box(
            modifier = Modifier
                .matchParentSize()
                .background(ColorUtils.parseColor(color.color, defaultColor))
        )

        "image" -> Box(
            modifier = Modifier
                .matchParentSize()
                .background(defaultColor)
        ) {
            // For "image", defaultColor is painted beneath this cropped image, which fills the
            // whole box.
            AsyncImage(
                model = color.imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        else -> Box(
            modifier = Modifier
                .matchParentSize()
                .background(defaultColor)
        )
    }
}

private fun createBackgroundBrush(color: ComBgConfigBean): Brush {
    val startColor = ColorUtils.parseColor(color.startColor, Color.White)
    // A missing endColor reuses startColor, which yields a flat colour.
    val endColor = ColorUtils.parseColor(color.endColor, startColor)
    // Normalises the angle into 0..359, negatives included: -90 gives -90 % 360 = -90, then 270,
    // then 270.
    val angle = ((color.angle ?: 90) % 360 + 360) % 360
    // Only the four right angles map to axis gradients. 0 runs end-to-start top to bottom, 90 left
    // to right, 180 start-to-end top to bottom, and 270 right to left. Any other angle, such as
    // 45, uses linearGradient's default top-left to bottom-right direction.
    return when (angle) {
        0 -> Brush.verticalGradient(listOf(endColor, startColor))
        90 -> Brush.horizontalGradient(listOf(startColor, endColor))
        180 -> Brush.verticalGradient(listOf(startColor, endColor))
        270 -> Brush.horizontalGradient(listOf(endColor, startColor))
        else -> Brush.linearGradient(listOf(startColor, endColor))
    }
}

// Opens the announcement's link, or falls back to navigating by link type when no link is set.
private fun handleAnnouncementClick(
    context: Context,
    data: DataBean,
    componentOrigin: String?,
    sourceId: String?
) {
    if (data.jump != 1) return
    if (data.link.isNullOrBlank()) {
        // With a blank link, only linkType 7 or 12 navigates; every other type makes the tap do
        // nothing.
        if (data.linkType == 7 || data.linkType == 12) {
            ComponentNavigator.navigateByType(context, data.linkType, null, componentOrigin, sourceId)
        }
        return
    }
    // A null joined URL ends the click without opening anything.
    val url = ComponentNavigator.joinUrl(componentOrigin, data.link) ?: return
    ComponentNavigator.openH5Topic(context, url)
}

@Composable
private fun AnnouncementMarqueeText(
    text: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // containerWidth is kept across text changes, while textWidth and offsetX reset, so a new text
    // is never animated with the old text's measurement.
    var containerWidth by remember { mutableIntStateOf(0) }
    var textWidth by remember(text) { mutableIntStateOf(0) }
    var offsetX by remember(text) { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    // Speed is 50dp per second in pixels; at density 3 that is 150 px/s.
    val speed = with(density) { 50.dp.toPx() }

    // The loop restarts from the right edge whenever either width, the text or the speed changes.
    LaunchedEffect(containerWidth, textWidth, text, speed) {
        // Nothing scrolls until both widths have been measured and the text is non-empty.
        if (containerWidth <= 0 || textWidth <= 0 || text.isEmpty()) return@LaunchedEffect

        val initialOffset = containerWidth.toFloat()
        val endOffset = -textWidth.toFloat()
        // For example, a container of 300 and a text of 900 start at 300, end at -900 and wrap
        // over 1200 px.
        val loopDistance = initialOffset - endOffset

        offsetX = initialOffset
        // The first frame only records a baseline time, so the first step is not measured from
        // zero.
        var lastFrameTime = withFrameNanos { it }
        while (isActive) {
            withFrameNanos { frameTime ->
                // Limit the step to 0.1 s so a stalled frame does not make the text jump
                val deltaTimeSeconds = ((frameTime - lastFrameTime) / 1_000_000_000f).coerceIn(0f, 0.1f)
                lastFrameTime = frameTime
                // At 150 px/s, a 16 ms frame moves the text 2.4 px.
                var newOffsetX = offsetX - speed * deltaTimeSeconds
                // Wrapping adds loopDistance: with the numbers above, -901 becomes 299. The
                // trailing copy then sits where the first copy restarts.
                while (newOffsetX <= endOffset) {
                    newOffsetX += loopDistance
                }
                offsetX = newOffsetX
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .clipToBounds()
            .onSizeChanged { containerWidth = it.width },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth(unbounded = true)
                .graphicsLayer { translationX = offsetX }
        ) {
            Text(
                text = text,
                modifier = Modifier.onSizeChanged { textWidth = it.width },
                color = color,
                fontSize = 12.sp,
                softWrap = false,
                maxLines = 1
            )
            // A spacer as wide as the container puts the copy exactly at the right edge when the
            // first text has left, which matches the wrap position.
            Spacer(modifier = Modifier.width(with(density) { containerWidth.toDp() }))
            // Trailing copy keeps the loop seamless; hidden from accessibility services
            Text(
                text = text,
                modifier = Modifier.clearAndSetSemantics { },
                color = color,
                fontSize = 12.sp,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

@Composable
@Preview(showBackground = true, widthDp = 390)
fun AnnouncementComponentPreview() {
    // The sample has no icon URL, so no icon appears; jump 1 shows the arrow, and the long notice
    // exceeds the 390dp width so it scrolls.
    AnnouncementComponent(
        data = DataBean(
            notice = "欢迎来到直播间，点击查看最新活动公告点击查看最新活动公告点击查看最新活动公告点击查看最新活动公告",
            content = ContentBean(
                roundRadius = 8
            ),
            component = ComponentBean(
                paddingH = 12,
                comBgStyle = "none",
                comBgRadius = 12,
                marginTop = 12
            ),
            jump = 1,
            textColor = "#9B5B10",
            iconType = "custom",
            bgType = 1,
            bgColor = "#FFF7E8"
        )
    )
}
