/*
 * Builds a query-style string of the baseline id, the patch version and the currently loaded
 * patch.
 */
package com.quabenia.utils

import com.quabenia.TinkerAPPLike
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper

/**
 * 补丁信息：基线版本、补丁版本与当前已加载的补丁版本
 */
object TinkerInfoHelper {
    fun buildTinkerInfo(): String {
        // Any failure, including an unset application, leaves loadedPatch blank.
        val loaded = runCatching { TinkerApplicationHelper.getCurrentVersion(TinkerAPPLike.application) }.getOrNull()
        return "tinkerId=${TinkerUtils.TINKER_ID}&patchVersion=${TinkerUtils.PATCH_VERSION}&loadedPatch=${loaded ?: ""}"
    }
}
