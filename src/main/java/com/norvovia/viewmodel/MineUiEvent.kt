/*
 * Defines the one-shot effects for the Mine screen: start a scan for a region, open an agent or H5
 * page, open settings by URL, or show a toast.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.MviEffect

sealed interface MineUiEvent : MviEffect {
    data class StartScan(val region: String) : MineUiEvent
    data class OpenAgent(val url: String, val encryId: String?) : MineUiEvent
    data class OpenH5(val url: String) : MineUiEvent
    data class NavigateToSettings(val url: String) : MineUiEvent
    data class ShowToast(val msg: String) : MineUiEvent
}
