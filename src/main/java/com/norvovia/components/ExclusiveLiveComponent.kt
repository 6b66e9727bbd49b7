/*
 * Renders a titled list of live topics taken from a DataBean. Each topic becomes a clickable row
 * (style "1") or a full-width 16:9 card (any other style). A click runs onItemClick when one is
 * given, otherwise ComponentNavigator.navigateToTopic with the site link, the topic id and
 * companyId. Two private helpers draw the cover, preferring newCover, and a title clipped to two
 * lines. createSampleBean builds preview data with sequential ids starting at 1.
 */
package com.norvovia.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.norvovia.bean.DataBean
import com.norvovia.bean.TopicBean
import com.norvovia.controller.ComponentNavigator

/**
 * 独播直播组件：标题与企业的直播话题。style "1" 为左图右文的列表，其余为大图卡片。
 * 点击话题进入直播页（companyLink 为站点域名，companyId 为企业），传入 onItemClick 时改为回调。
 */
@Composable
fun ExclusiveLiveComponent(
    item: DataBean,
    companyLink: String,
    companyId: String,
    style: String = "0",
    onItemClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // A null topicList becomes empty, so only the title, if there is one, is drawn.
    val topics = item.topicList.orEmpty()
    Column(modifier = modifier.background(Color.White).padding(12.dp)) {
        // A blank or missing title skips both the text and its 8dp spacer.
        if (!item.title.isNullOrBlank()) {
            Text(text = item.title, color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Spacer(modifier = Modifier.height(8.dp))
        }
        // onItemClick takes no topic, so every item fires the same callback; when it is null, the
        // elvis operator falls through to navigation for this topic's id.
        topics.forEach { topic ->
            val open = { onItemClick?.invoke() ?: ComponentNavigator.navigateToTopic(context, companyLink, topic.id, companyId) }
            // Only the exact string "1" picks the row layout; the default "0" or any other value
            // gives the card.
            if (style == "1") {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = open),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 112 by 63 dp is close to 16:9, matching the card cover's aspect ratio.
                    ExclusiveLiveCover(topic, Modifier.size(width = 112.dp, height = 63.dp))
                    ExclusiveLiveTitle(topic, Modifier.weight(1f).padding(start = 8.dp))
                }
            } else {
                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = open)) {
                    // The cover fills the width and aspectRatio sets its height, e.g. 320dp wide
                    // gives 180dp tall.
                    ExclusiveLiveCover(topic, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
                    ExclusiveLiveTitle(topic, Modifier.padding(top = 6.dp))
                }
            }
        }
    }
}

@Composable
private fun ExclusiveLiveCover(topic: TopicBean, modifier: Modifier) {
    // newCover wins whenever it is non-null, even if empty; cover is used only when newCover is
    // null. The light-blue background shows while the image loads or if it is missing.
    AsyncImage(
        model = topic.newCover ?: topic.cover,
        contentDescription = null,
        modifier = modifier.clip(RoundedCornerShape(6.dp)).background(Color(0xFFEBF2FF)),
        contentScale = ContentScale.Crop
    )
}

@Composable
private fun ExclusiveLiveTitle(topic: TopicBean, modifier: Modifier) {
    // A null title shows as empty text; long titles end in an ellipsis after two lines.
    Text(
        text = topic.title.orEmpty(),
        modifier = modifier,
        color = Color(0xFF202124),
        fontSize = 14.sp,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
    )
}

/** 预览用的独播直播数据：count 个示例直播话题。 */
internal fun createSampleBean(count: Int): DataBean =
    DataBean(
        title = "独播直播",
        topicList = List(count) { TopicBean(id = "${it + 1}", title = "独播直播 ${it + 1}", status = 1) }
    )
