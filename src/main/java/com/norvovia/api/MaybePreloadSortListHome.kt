/*
 * Preloads the sort-list home for zbid, wrapping any thrown exception in a Result.
 */
package com.norvovia.api

import com.norvovia.flutter.engine.FlutterEngineManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.maybePreloadSortListHome(zbid: String) =
    runCatching { FlutterEngineManager.preloadSortListHome(zbid) }
