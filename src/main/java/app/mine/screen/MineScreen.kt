/*
 * Renders the personal-center page from a MineUiState and turns every user action into a
 * MineIntent passed to onIntent. A fixed top bar and quick-switch row sit above a body that shows
 * one of three things: a loading placeholder, an error placeholder with retry, or the loaded
 * overview. The loaded overview appears in a pull-to-refresh list, with overlays on top that are
 * switched on by state flags or nullable state fields. The screen keeps no state of its own beyond
 * the pull-to-refresh state, so each change reaches the UI only through a new MineUiState.
 */
package app.mine.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvovia.components.CustomerServiceCard
import com.norvovia.components.mine.MineCustomerCodeDialog
import com.norvovia.components.mine.MineMemberRecords
import com.norvovia.components.mine.MineMenuSections
import com.norvovia.components.mine.MineQuickSwitchComponent
import com.norvovia.components.mine.MineStoreBindCardComponent
import com.norvovia.components.mine.MineTopBar
import com.norvovia.components.mine.UserInfoComponent
import com.norvovia.utils.ColorUtils
import com.norvovia.viewmodel.MineIntent
import com.norvovia.viewmodel.MineUiState

import com.norvovia.components.StarjoyFooter

/**
 * 个人中心 Screen 根组件。
 *
 * 把界面状态分发给页面各级组件，并持有下拉刷新状态。
 *
 * @param state ViewModel 输出的界面状态。
 * @param onIntent Screen 到 ViewModel 的事件通道。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MineScreen(
    state: MineUiState,
    onIntent: (MineIntent) -> Unit
) {
    // The column stacks the top bar, the quick-switch row and the body, and paints one background
    // color behind all three.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF8F9FB))
    ) {
        // statusBarsPadding pushes the bar below the system status bar, so the title is not drawn
        // under it.
        MineTopBar(
            title = "个人中心",
            showBackButton = true,
            showDivider = true,
            showActions = true,
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
        )
        MineQuickSwitchComponent(modifier = Modifier.fillMaxWidth())
        // weight(1f) gives the body all the height left after the top bar and quick-switch row, so
        // the fillMaxSize children below are bounded by that space.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            // Branch order matters: an existing overview always wins over loading or error flags.
            // If overview is null and the state is neither loading nor failed, no branch matches
            // and the body stays empty.
            when {
                // The full-screen spinner only shows when nothing has been loaded yet. Loading
                // while an overview exists keeps the old content on screen.
                state.isLoading && state.overview == null -> MineLoadingContent()
                // The error placeholder also needs a missing overview, so an error during a later
                // refresh leaves the loaded content visible. Its retry sends SilentRefresh, not
                // ForceRefresh.
                state.errorMessage != null && state.overview == null -> MineErrorContent(
                    message = state.errorMessage,
                    onRetry = { onIntent(MineIntent.SilentRefresh) }
                )

                state.overview != null -> {
                    // The overview is copied to a local val so every lambda below reads the same
                    // non-null model.
                    val model = state.overview
                    // The pull state is remembered inside this branch, so it exists only while the
                    // overview branch is composed and is created again when the branch comes back.
                    val pullToRefreshState = rememberPullToRefreshState()
                    // A themeColor that parseColor cannot read falls back to 0xFF3389FF, the same
                    // blue the loading spinner uses.
                    val indicatorColor = ColorUtils.parseColor(model.themeColor, Color(0xFF3389FF))
                    // The indicator follows state.isRefreshing, not the gesture alone, so it keeps
                    // spinning until the ViewModel clears that flag after a ForceRefresh.
                    PullToRefreshBox(
                        isRefreshing = state.isRefreshing,
                        onRefresh = { onIntent(MineIntent.ForceRefresh) },
                        modifier = Modifier.fillMaxSize(),
                        state = pullToRefreshState,
                        indicator = {
                            PullToRefreshDefaults.Indicator(
                                state = pullToRefreshState,
                                isRefreshing = state.isRefreshing,
                                modifier = Modifier.align(Alignment.TopCenter),
                                color = indicatorColor
                            )
                        }
                    ) {
                        // spacedBy(12.dp) puts a 12dp gap between list items, including before the
                        // final footer or spacer.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The fixed string keys keep each item's identity stable as the
                            // optional items below appear or disappear.
                            item(key = "mine_user_info") {
                                UserInfoComponent(
                                    model = model,
                                    onMembershipSelected = { destination ->
                                        onIntent(MineIntent.MineDestinationIntent(destination))
                                    },
                                    onUnlock = { onIntent(MineIntent.OpenMemberCard) },
                                    onManage = { onIntent(MineIntent.LoadMemberRecord) },
                                    onViewAll = { onIntent(MineIntent.OpenCustomerCode) }
                                )
                            }
                            // The store-bind card item is only added when the overview carries a
                            // non-null storeBindCard.
                            model.storeBindCard?.let { storeBindCard ->
                                item(key = "mine_store_bind_card") {
                                    MineStoreBindCardComponent(
                                        model = storeBindCard,
                                        onNavigateTo = { onIntent(MineIntent.ForceRefresh) },
                                        modifier = Modifier.padding(horizontal = 16.dp)
                                    )
                                }
                            }
                            // With an empty menuSections list, no menu item is added at all,
                            // rather than an empty section.
                            if (state.menuSections.isNotEmpty()) {
                                item(key = "mine_menu_sections") {
                                    MineMenuSections(
                                        menuSectionList = state.menuSections,
                                        accentColorHex = model.themeColor,
                                        isCustomerServiceLoading = state.isCustomerServiceLoading,
                                        onOpenCustomerService = { onIntent(MineIntent.LoadCustomerServiceCard) },
                                        onOpenSettings = { onIntent(MineIntent.OpenCustomerCode) },
                                        onNavigateTo = { destination ->
                                            onIntent(MineIntent.MineDestinationIntent(destination))
                                        },
                                        onViewMore = { onIntent(MineIntent.OpenAgentCenter) },
                                        modifier = Modifier.fillMaxWidth()
                                    )
                                }
                            }
                            // Exactly one closing item is added: the footer when a destination
                            // exists, otherwise a 22dp spacer. The footer's lambda sends the
                            // destination read from state when it runs.
                            if (state.starJoyDestination != null) {
                                item(key = "mine_starjoy_footer") {
                                    StarjoyFooter(
                                        onStarjoyToDestiny = {
                                            onIntent(MineIntent.MineDestinationIntent(state.starJoyDestination))
                                        }
                                    )
                                }
                            } else {
                                item(key = "bottom_spacer") {
                                    Spacer(modifier = Modifier.height(22.dp))
                                }
                            }
                        }
                        // These overlays sit inside the PullToRefreshBox after the list, so they
                        // draw above it and can only appear while an overview is loaded.
                        if (state.showCustomerCode) {
                            MineCustomerCodeDialog(
                                content = model.customerCodeUrl,
                                onDismiss = { onIntent(MineIntent.ClearCustomerCode) }
                            )
                        }
                        // The service card shows whenever state holds one. Any action on it sends
                        // ClearCustomerServiceCard, which is expected to null it again.
                        state.customerServiceCard?.let { serviceCard ->
                            CustomerServiceCard(
                                model = serviceCard,
                                onAction = { onIntent(MineIntent.ClearCustomerServiceCard) }
                            )
                        }
                        // The records and their loading flag are passed through together, so the
                        // overlay can open before the records arrive.
                        if (state.showMemberRecord) {
                            MineMemberRecords(
                                memberShipRecord = state.memberRecords,
                                isMemberRecordLoading = state.isMemberRecordLoading,
                                onDismissRequest = { onIntent(MineIntent.ClearMemberRecord) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 个人中心首次加载占位。
 */
@Composable
private fun MineLoadingContent() {
    // fillMaxSize fills the weighted body box, so the spinner and text are centered within the
    // space under the top bar.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spinner uses the same 0xFF3389FF blue that the refresh indicator falls back to.
        CircularProgressIndicator(color = Color(0xFF3389FF))
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = "正在加载个人中心", color = Color(0xFF80868B), fontSize = 13.sp)
    }
}

/**
 * 个人中心首次加载失败占位。
 *
 * @param message 错误提示文案。
 * @param onRetry 重试回调。
 */
@Composable
private fun MineErrorContent(
    message: String,
    onRetry: () -> Unit
) {
    // The 36dp horizontal padding keeps a long error message from running to the screen edges, and
    // the centered arrangement places the group in the middle of the body.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 36.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "加载失败",
            color = Color(0xFF202124),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = message, color = Color(0xFF80868B), fontSize = 13.sp)
        Spacer(modifier = Modifier.height(18.dp))
        // The button only calls onRetry. From MineScreen that sends SilentRefresh, and the
        // placeholder stays until the state gains an overview or starts loading.
        Button(onClick = onRetry) { Text(text = "重试") }
    }
}
