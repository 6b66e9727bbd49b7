/*
 * Immutable customer-service section; the id getter is renamed idValue so getId() can implement
 * the interface.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 专属客服区块。
 */
@Immutable
data class MineCustomerServiceSectionUiModel(
    @get:JvmName("idValue") val id: String,
    val title: String,
) : MinePageSectionUiModel {
    override fun getId(): String = id
}
