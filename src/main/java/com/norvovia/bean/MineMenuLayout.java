/*
 * Two layout choices for the menu, GRID and LIST; getEntries returns a list of both, built once
 * from values().
 */
package com.norvovia.bean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MineMenuLayout {
    GRID, LIST;

    private static final EnumEntries<MineMenuLayout> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<MineMenuLayout> getEntries() {
        return $ENTRIES;
    }
}
