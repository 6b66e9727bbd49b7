/*
 * Marks section models as immutable; each must supply a non-null id.
 */
package com.norvovia.bean;

import androidx.compose.runtime.Immutable;

import org.jetbrains.annotations.NotNull;

@Immutable
public interface MinePageSectionUiModel {
    @NotNull
    String getId();
}
