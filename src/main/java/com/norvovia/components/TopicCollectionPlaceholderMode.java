/*
 * Two placeholder modes, NEED_BIND and EMPTY; getEntries exposes them as a list built once from
 * values() in declaration order.
 */
package com.norvovia.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TopicCollectionPlaceholderMode {
    NEED_BIND, EMPTY;

    private static final EnumEntries<TopicCollectionPlaceholderMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<TopicCollectionPlaceholderMode> getEntries() {
        return $ENTRIES;
    }
}
