/*
 * Three states, BindAgent, Empty and Content, in declaration order; getEntries returns a list of
 * them built once from values().
 */
package com.norvovia.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TopicCollectionState {
    BindAgent, Empty, Content;

    private static final EnumEntries<TopicCollectionState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static @NotNull EnumEntries<TopicCollectionState> getEntries() {
        return $ENTRIES;
    }
}
