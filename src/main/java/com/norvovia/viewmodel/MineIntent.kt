/*
 * This sealed set lists the requests from the native Mine page, so a when over it can be
 * exhaustive. Most are plain objects. Only PageVisibilityChanged and MineDestinationIntent carry
 * data: a visibility flag and a destination.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.base.mvi.MviIntent
import com.norvovia.bean.MineDestination

/**
 * What the native "Mine" page asks [NativeMineViewModel] to do.
 */
sealed interface MineIntent : MviIntent {
    data class PageVisibilityChanged(val visible: Boolean) : MineIntent
    data object Refresh : MineIntent
    data object SilentRefresh : MineIntent
    data object ForceRefresh : MineIntent
    data object OpenMemberCard : MineIntent
    data object LoadMemberRecord : MineIntent
    data object ClearMemberRecord : MineIntent
    data object OpenCustomerCode : MineIntent
    data object ClearCustomerCode : MineIntent
    data object LoadCustomerServiceCard : MineIntent
    data object ClearCustomerServiceCard : MineIntent
    data object OpenAgentCenter : MineIntent
    data class MineDestinationIntent(val destination: MineDestination) : MineIntent
}
