/*
 * Shows a full-screen dimmed overlay that promotes one live topic for the follower's agent, or
 * dismisses itself when there is nothing to show. The agent id, zbid and startup topic fields form
 * a key. A change to that key resets the remembered state and restarts a coroutine that fetches
 * topics through HomeManager.getAgentTp. The loading flag and the fetched topic feed
 * shouldShowOverlay. A second effect calls onDismiss once loading ends without a showable topic.
 * When shown, the banner's watch button and the close button both call onDismiss, and the watch
 * button also opens the topic page.
 */
package com.norvovia.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.norvovia.api.HomeManager
import com.norvovia.bean.DataBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.TopicBean
import com.norvovia.controller.ComponentNavigator
import java.util.concurrent.CancellationException

@Composable
fun ScreenAdsTopicOverlayComponent(
    data: DataBean,
    zbid: String?,
    url: String?,
    followInfo: FollowInfoBean?,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {

    val agentId = followInfo?.agentId
    // Grouping every fetch input into one key means a change to any of them resets topicInfo and
    // isLoading below and relaunches the fetch effect.
    val fetchKey = remember(
        agentId,
        zbid,
        data.startupTopicId,
        data.startupTopicSourceType,
        data.startupTopicStatus
    ) {
        listOf(
            agentId,
            zbid,
            data.startupTopicId,
            data.startupTopicSourceType,
            data.startupTopicStatus
        )
    }
    val topicInfo = remember(fetchKey) { mutableStateOf<TopicBean?>(null) }
    // Loading starts true only when an agent id exists. A blank agent id therefore never shows a
    // loading phase, and the dismiss effect fires on the first composition.
    val isLoading = remember(fetchKey) { mutableStateOf(!agentId.isNullOrBlank()) }
    LaunchedEffect(fetchKey) {
        if (agentId.isNullOrBlank()) {
            return@LaunchedEffect
        }
        try {
            val params = HashMap<String, String>().apply {
                put("agentId", agentId)
                // A missing source type defaults to 2 and a missing topic id becomes an empty
                // string. liveStatus is sent only for a non-empty list, joined with commas, so
                // ["1", "2"] becomes "1,2".
                put("source", (data.startupTopicSourceType ?: 2).toString())
                put("tpIds", (data.startupTopicId ?: "").toString())
                put("zbId", zbid ?: "")
                data.startupTopicStatus
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { statusList ->
                        put("liveStatus", statusList.joinToString(","))
                    }
            }
            val response = HomeManager.getAgentTp(params)
            if (response.isSuccess) {
                // Only the first returned topic is used. An unsuccessful response leaves topicInfo
                // null, which later leads to dismissal.
                topicInfo.value = response.dataBean?.firstOrNull()
            }
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown so that a relaunch after a key change still stops this
            // coroutine instead of being treated as an ordinary failure.
            throw cancellation
        } catch (e: Exception) {
            // A failed request leaves topicInfo empty, so the overlay gets dismissed
        } finally {
            // Loading is cleared on success, failure and cancellation alike, so the dismiss check
            // below always gets a settled state to judge.
            isLoading.value = false
        }
    }
    val resolvedTopic = topicInfo.value

    val shouldShowOverlay = shouldShowOverlay(agentId, isLoading.value, resolvedTopic)

    // Keyed on the loading flag and topic id so the check reruns when the fetch finishes. While
    // loading, nothing is dismissed.
    LaunchedEffect(fetchKey, isLoading.value, resolvedTopic?.id) {
        if (!isLoading.value && !shouldShowOverlay) {
            onDismiss()
        }
    }

    // The null check also lets resolvedTopic be passed as a non-null TopicBean. shouldShowOverlay
    // already returns false for a null topic.
    if (!shouldShowOverlay || resolvedTopic == null) return

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0x80000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    // Swallows taps on the dimmed background
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {

            TopicBannerContent(
                topic = resolvedTopic,
                followShareId = followInfo?.followShareId,
                url = url,
                onDismiss = onDismiss
            )

            Spacer(modifier = Modifier.height(15.dp))

            CloseButton(onClose = onDismiss)
        }
    }
}

@Composable
private fun TopicBannerContent(
    topic: TopicBean,
    followShareId: String?,
    url: String?,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(topic.cover)
                .crossfade(true)
                .build(),
            contentDescription = "话题封面",
            modifier = Modifier
                .width(320.dp)
                .height(180.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(Color(0xFFF2F2F2)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(10.dp))
        Box(
            modifier = Modifier
                .width(200.dp)
                .height(50.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(gradientBrush)
                .clickable {
                    // The overlay is dismissed before building the link, so if joinUrl yields null
                    // the overlay still closes and nothing is opened.
                    onDismiss()
                    val baseUrl = ComponentNavigator.joinUrl(url, "/live/page/${topic.id}") ?: return@clickable
                    val finalUrl = buildString {
                        append(baseUrl)
                        if (!followShareId.isNullOrBlank()) {
                            // The separator depends on whether the base already has a query. With
                            // base ".../live/page/7" and share id "s", the result is
                            // ".../live/page/7?agt=s&shauid=s". With base ".../page/7?x=1", agt is
                            // appended after "&". The same share id fills both parameters.
                            val separator = if (baseUrl.contains('?')) "&" else "?"
                            append(separator)
                            append("agt=").append(followShareId)
                            append("&shauid=").append(followShareId)
                        }
                    }
                    ComponentNavigator.openH5Topic(context, finalUrl)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "观看直播",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit) {
    // A 33dp circle with no ripple that forwards taps straight to onClose.
    Box(
        modifier = Modifier
            .size(33.dp)
            .clip(CircleShape)
            .background(Color(0x99242124))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClose
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "✕",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Preview(
    name = "ScreenAdsTopic - 已绑定有话题",
    showBackground = true,
    heightDp = 640
)
@Composable
private fun ScreenAdsTopicBoundPreview() {
    // Because an agent id is supplied, the preview runs the real fetch path. It renders the
    // overlay only if that fetch yields a topic with an id.
    val data = DataBean(
        startupTopicId = "2135902957",
        startupTopicType = "2",
        startupTopicSourceType = "2",
        startupTopicStatus = listOf("1", "2")
    )
    ScreenAdsTopicOverlayComponent(
        data = data,
        zbid = "1284407046",
        url = "https://example.com",
        followInfo = FollowInfoBean(agentId = "12345", followShareId = "share123"),
        onDismiss = {}
    )
}

/**
 * Blue left-to-right gradient used as the watch button's background.
 */
private val gradientBrush = Brush.linearGradient(
    colors = listOf(Color(0xFF00ABFF), Color(0xFF006CFF))
)

/**
 * Shows the overlay only when loading is finished, the agent id is non-blank and the topic has a
 * non-blank id. For example, agent "12345" with a loaded topic whose id is "" returns false, and
 * the caller then dismisses.
 */
private fun shouldShowOverlay(
    agentId: String?,
    loading: Boolean,
    topicInfo: TopicBean?
): Boolean {
    return when {
        loading -> false
        agentId.isNullOrBlank() -> false
        topicInfo?.id.isNullOrBlank() -> false
        else -> true
    }
}
