/*
 * Five download states from FAILED to COMPLETED; getEntries returns one cached list in declaration
 * order, and ordinals follow that order, so reordering changes them.
 */
package com.norvovia.videoCache.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 下载状态
 */
public enum DownloadStatus {
  FAILED,
  WAITING,
  DOWNLOADING,
  PAUSED,
  COMPLETED;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<DownloadStatus> getEntries() {
    return $ENTRIES;
  }
}
