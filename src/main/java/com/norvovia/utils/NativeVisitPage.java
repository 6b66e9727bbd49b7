/*
 * Two landing targets, HOME and MINE; getEntries returns one cached immutable list of them in
 * declaration order, built once from values().
 */
package com.norvovia.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 进入原生页面的落点
 */
public enum NativeVisitPage {
  HOME,
  MINE;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<NativeVisitPage> getEntries() {
    return $ENTRIES;
  }
}
