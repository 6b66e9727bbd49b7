/*
 * Forwards each audit-state emission to updateTopTabVisibility, so the switch button hides while
 * the value is true.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.flow.FlowCollector

class TopTabVisibilityCollector(private val fragment: OpenLinkFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.updateTopTabVisibility(isFromAudit = value)
    }
}
