/*
 * Immutable customer-code section; renaming id's JVM getter to idValue leaves getId() free for the
 * interface.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 客户码区块。
 */
@Immutable
data class MineCustomerCodeSectionUiModel(
    @get:JvmName("idValue") val id: String,
    val title: String,
) : MinePageSectionUiModel {
    override fun getId(): String = id
}
