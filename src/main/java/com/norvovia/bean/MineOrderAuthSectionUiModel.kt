/*
 * Immutable order-auth section; id's JVM getter is renamed idValue so the getId() override does
 * not clash.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 订单授权区块。
 */
@Immutable
data class MineOrderAuthSectionUiModel(
    @get:JvmName("idValue") val id: String,
    val title: String,
    val destination: MineDestination,
) : MinePageSectionUiModel {
    override fun getId(): String = id
}
