/*
 * Immutable after-sales phone section; the JVM getter of id is renamed idValue so it cannot clash
 * with the getId() override.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 售后电话区块：按城市分组的电话，或一组通用电话。
 */
@Immutable
data class MineAfterSalePhoneSectionUiModel(
    @get:JvmName("idValue") val id: String,
    val title: String,
    val cities: List<MineAfterSaleCityUiModel>,
    val phones: List<String>,
    val workTime: String,
    val useAreaPicker: Boolean,
) : MinePageSectionUiModel {
    /**
     * Satisfies MinePageSectionUiModel by returning the id property.
     */
    override fun getId(): String = id
}
