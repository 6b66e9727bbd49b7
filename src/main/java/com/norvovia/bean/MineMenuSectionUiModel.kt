/*
 * Immutable menu section with its layout and items; id's JVM getter is renamed idValue so getId()
 * can override.
 */
package com.norvovia.bean

import androidx.compose.runtime.Immutable

/**
 * 一组菜单，以宫格或列表展示。
 */
@Immutable
data class MineMenuSectionUiModel(
    @get:JvmName("idValue") val id: String,
    val title: String,
    val layout: MineMenuLayout,
    val items: List<MineMenuItemUiModel>,
) : MinePageSectionUiModel {
    override fun getId(): String = id
}
