/*
 * Immutable agent-center section; the id getter is renamed idValue so getId() can implement
 * MinePageSectionUiModel.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 代理中心区块。
 */
@Immutable
data class MineAgentCenterSectionUiModel(
    @get:JvmName("idValue") val id: String,
    val title: String,
    val destination: MineDestination,
) : MinePageSectionUiModel {
    override fun getId(): String = id
}
