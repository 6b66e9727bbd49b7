package com.norvovia.components

import com.norvovia.bean.TempJsonBean

/**
 * Gives the page its templates with their exclusive-live data. The app's API has no separate
 * exclusive-live request, so the templates go on as the template load gave them.
 */
@Suppress("UNUSED_PARAMETER")
fun fetchExclusiveLiveData(
    temps: List<TempJsonBean>,
    zbId: String,
    agentId: String?,
    getRoleId: () -> String?,
    updateBlock: (List<TempJsonBean>) -> Unit,
) {
    updateBlock(temps)
}
