/*
 * This sealed set lists the requests from the native home page, so a when over it can be
 * exhaustive. Five carry data: visibility, a region, a scan link with its source and activity, an
 * agent id and a count. The rest are plain objects.
 */
package com.norvovia.viewmodel

import android.app.Activity
import com.vellevik.lib_base.base.mvi.MviIntent

/**
 * What the native home page asks [NativeHomeViewModel] to do.
 */
sealed interface UiIntent : MviIntent {
    data class PageVisible(val visible: Boolean) : UiIntent
    data object Init : UiIntent
    data object Resume : UiIntent
    data object CheckMembership : UiIntent
    data object RefreshMember : UiIntent
    data object ToggleFollow : UiIntent
    data object HandleAgentBind : UiIntent
    data class RegionSelected(val region: String) : UiIntent
    /**
     * Holds an activity reference along with the link and source.
     */
    data class LaunchScan(val link: String, val source: String, val activity: Activity) : UiIntent
    data object DismissOverlay : UiIntent
    data object LoadUserAgentStore : UiIntent
    data object MarkDirty : UiIntent
    data object UnbindAgent : UiIntent
    data object FinishLoad : UiIntent
    data object ResetRefresh : UiIntent
    data object ClearLoaded : UiIntent
    data class BindAgentById(val id: String) : UiIntent
    data class CheckPointsProduct(val count: Int) : UiIntent
}
