package com.norvovia.bean;

import androidx.compose.runtime.Immutable;

import annotations.NotNull;

@Immutable
public interface MinePageSectionUiModel {
    @NotNull
    String getId();
}
