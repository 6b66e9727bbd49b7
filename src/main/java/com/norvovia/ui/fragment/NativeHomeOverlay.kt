/*
 * Draws everything layered over the native home body: a floating video or banner entry, plus the
 * dialogs of the agent-binding flow and the scan-region choice. Binding runs from the intro popup
 * to the choice sheet to the ID entry popup. Each dialog opens from either a caller flag or the
 * local sheetOpen and idPopupOpen flags, and only the local flags are closed here. When binding
 * succeeds, an effect closes the local dialogs and reports back through onDismiss and
 * onClearBound. overlayStateOf reduces the view model state to the two flags the overlay reads.
 */
package com.norvovia.ui.fragment

import com.norvovia.utils.findActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil3.compose.AsyncImage
import com.norvovia.bean.DataBean
import com.norvovia.bean.FollowInfoBean
import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.LiveInfoUiState

/** 弹层所需的绑定进度：按 ID 绑定中、已绑定。 */
@Immutable
data class HomeOverlayState(val isBindingAgentById: Boolean, val isAgentBound: Boolean)

/**
 * Only the two binding flags are copied, so the overlay reads a small immutable value instead of
 * the whole UI state.
 */
fun overlayStateOf(state: LiveInfoUiState): HomeOverlayState =
    HomeOverlayState(state.isBindingAgentById, state.isAgentBound)

/**
 * 首页主体之上的弹层：代理绑定弹窗、绑定方式选择、按代理 ID 绑定、扫码区域选择、悬浮视频/横幅。
 * 回到页面时的代理店铺与绑定弹窗检查由页面的 Resume 完成（showCount、onLoadUserAgentStore、
 * onHandleAgentBind 不在此再次触发）。
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun NativeHomeOverlay(
    isCacheLoaded: Boolean,
    isFirstLoad: Boolean,
    showAgentBindView: Boolean,
    regionList: List<String>,
    currentRegion: String?,
    showBindActionSheet: Boolean,
    showBindAgentIdPopup: Boolean,
    onRegion: (String) -> Unit,
    onDismiss: () -> Unit,
    onHandleAgentBind: () -> Unit,
    onLoadUserAgentStore: () -> Unit,
    onUnbindAgent: () -> Unit,
    onBindAgentById: (String) -> Unit,
    onClearBound: () -> Unit,
    videoData: TempJsonBean?,
    bannerData: TempJsonBean?,
    overlayState: HomeOverlayState,
    scanRegion: String?,
    showCount: Int,
    liveRoomInfo: LiveRoomInfoBean?,
    siteInfo: SiteInfoModuleBean?,
    agentBindViewData: DataBean?,
    followInfo: FollowInfoBean?,
) {
    /**
     * These local open flags are used when the flow starts from the intro popup rather than from
     * caller flags.
     */
    var sheetOpen by remember { mutableStateOf(false) }
    var idPopupOpen by remember { mutableStateOf(false) }

    // 绑定成功后关闭所有绑定弹层
    LaunchedEffect(overlayState.isAgentBound) {
        // The effect reruns only when the flag changes, so a second bind closes the dialogs only
        // if the flag was false in between; local flags are cleared before the caller is told.
        if (overlayState.isAgentBound) {
            sheetOpen = false
            idPopupOpen = false
            onDismiss()
            onClearBound()
        }
    }

    val baseUrl = siteInfo?.httpsDomainUrl.orEmpty()
    Box(modifier = Modifier.fillMaxSize()) {
        // The floating entry waits until cache data is loaded and the first load is over.
        if (isCacheLoaded && !isFirstLoad) {
            // A video module takes the slot before a banner, and only one is shown.
            val floating = videoData ?: bannerData
            if (floating != null) {
                FloatingEntry(floating, baseUrl, Modifier.align(Alignment.BottomEnd).padding(end = 12.dp, bottom = 96.dp))
            }
        }
    }

    /**
     * The intro popup hides while the sheet or the ID popup is open locally, so this path shows
     * one dialog at a time.
     */
    if (showAgentBindView && agentBindViewData != null && !sheetOpen && !idPopupOpen) {
        AgentBindPopup(agentBindViewData, onBind = { sheetOpen = true }, onClose = onDismiss)
    }
    /**
     * Cancel clears only the local flag; while showBindActionSheet stays true, the sheet remains.
     */
    if (showBindActionSheet || sheetOpen) {
        BindActionSheet(
            onScan = { sheetOpen = false; onUnbindAgent() },
            onInputId = { sheetOpen = false; idPopupOpen = true },
            onCancel = { sheetOpen = false },
        )
    }
    /**
     * Confirm does not close this popup; it stays until the bound effect above closes it or the
     * user closes it.
     */
    if (showBindAgentIdPopup || idPopupOpen) {
        BindAgentIdPopup(
            isBinding = overlayState.isBindingAgentById,
            onConfirm = onBindAgentById,
            onClose = { idPopupOpen = false },
        )
    }
    /**
     * The picker opens whenever regions exist and can only be left by choosing one; scanRegion,
     * when set, is highlighted in preference to currentRegion.
     */
    if (regionList.isNotEmpty()) {
        RegionPicker(regionList, scanRegion ?: currentRegion, onRegion)
    }
}

@Composable
private fun FloatingEntry(data: TempJsonBean, baseUrl: String, modifier: Modifier) {
    // Closing is remembered per module id only while composed, so a different floating module
    // shows again.
    var closed by remember(data.id) { mutableStateOf(false) }
    if (closed) return
    val activity = findActivity(LocalContext.current)
    val link = data.data?.link
    Box(modifier = modifier.size(88.dp)) {
        AsyncImage(
            model = data.newCover ?: data.data?.imgUrl,
            contentDescription = data.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFFEBF2FF))
                .clickable(enabled = !link.isNullOrBlank()) {
                    // The enabled flag above ensures link is non-blank here; a link not starting
                    // with http is joined to baseUrl, so /a becomes baseUrl/a.
                    val url = if (link!!.startsWith("http")) link else "$baseUrl$link"
                    IntentUtils.startH5TopicLiveActivity(activity, url)
                },
            contentScale = ContentScale.Crop
        )
        // The close mark sits on top of the image, so a tap on it hides the entry instead of
        // opening the link.
        Text(
            text = "×", color = Color.White, fontSize = 14.sp,
            modifier = Modifier.align(Alignment.TopEnd).clickable { closed = true }.background(Color(0x80000000), RoundedCornerShape(8.dp)).padding(horizontal = 6.dp)
        )
    }
}

@Composable
private fun AgentBindPopup(data: DataBean, onBind: () -> Unit, onClose: () -> Unit) {
    // 强制绑定时不能关闭
    val canClose = data.bindRuleSet?.forceBind != 1
    Dialog(onDismissRequest = { if (canClose) onClose() }) {
        Column(
            modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = data.title ?: "绑定专属顾问", color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            if (!data.imgUrl.isNullOrBlank()) {
                AsyncImage(model = data.imgUrl, contentDescription = null, modifier = Modifier.fillMaxWidth().padding(top = 12.dp), contentScale = ContentScale.FillWidth)
            }
            Text(
                text = "去绑定", color = Color.White, fontSize = 15.sp,
                modifier = Modifier.padding(top = 16.dp).clip(RoundedCornerShape(20.dp)).background(Color(0xFF1A73E8)).clickable(onClick = onBind).padding(horizontal = 32.dp, vertical = 8.dp)
            )
            if (canClose) {
                Text(text = "暂不绑定", color = Color(0xFF80868B), fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp).clickable(onClick = onClose).padding(4.dp))
            }
        }
    }
}

@Composable
private fun BindActionSheet(onScan: () -> Unit, onInputId: () -> Unit, onCancel: () -> Unit) {
    // Tapping outside the sheet or pressing back counts as cancel.
    Dialog(onDismissRequest = onCancel) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp))) {
            SheetItem("扫码绑定", onScan)
            HorizontalDivider(color = Color(0xFFF1F3F4))
            SheetItem("输入代理ID绑定", onInputId)
            HorizontalDivider(color = Color(0xFFF1F3F4))
            SheetItem("取消", onCancel)
        }
    }
}

@Composable
private fun SheetItem(text: String, onClick: () -> Unit) {
    Text(
        text = text, color = Color(0xFF202124), fontSize = 15.sp,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp, horizontal = 16.dp)
    )
}

@Composable
private fun BindAgentIdPopup(isBinding: Boolean, onConfirm: (String) -> Unit, onClose: () -> Unit) {
    // The typed ID lives with the popup and starts empty each time the popup is shown again.
    var agentId by remember { mutableStateOf("") }
    Dialog(onDismissRequest = onClose) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp)) {
            Text(text = "绑定代理", color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            OutlinedTextField(
                value = agentId,
                onValueChange = { agentId = it.trim() },
                placeholder = { Text("请输入代理ID", color = Color(0xFFB8BABF), fontSize = 14.sp) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp)
            )
            Row(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
                Text(text = "取消", color = Color(0xFF80868B), fontSize = 15.sp, modifier = Modifier.weight(1f).clickable(onClick = onClose).padding(8.dp))
                // Confirm is disabled while a bind is running or the field is empty, which stops
                // duplicate or blank requests.
                Text(
                    text = if (isBinding) "绑定中…" else "确定", color = Color(0xFF1A73E8), fontSize = 15.sp,
                    modifier = Modifier.clickable(enabled = !isBinding && agentId.isNotEmpty()) { onConfirm(agentId) }.padding(8.dp)
                )
            }
        }
    }
}

@Composable
private fun RegionPicker(regions: List<String>, selected: String?, onRegion: (String) -> Unit) {
    // An empty dismiss handler keeps back presses and outside taps from closing the picker.
    Dialog(onDismissRequest = {}) {
        Column(modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(12.dp)).padding(vertical = 8.dp)) {
            Text(text = "选择扫码区域", color = Color(0xFF202124), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(16.dp))
            regions.forEach { region ->
                Text(
                    text = region,
                    color = if (region == selected) Color(0xFF1A73E8) else Color(0xFF202124),
                    fontSize = 15.sp,
                    modifier = Modifier.fillMaxWidth().clickable { onRegion(region) }.padding(horizontal = 16.dp, vertical = 12.dp)
                )
            }
        }
    }
}
