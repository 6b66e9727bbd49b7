/*
 * Refreshes the fragment's page via toRefresh(true) on every emission, whatever the Boolean value.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.flow.FlowCollector

class ScanAppCodeCollector(private val fragment: OpenLinkFragment) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.toRefresh(true)
    }
}
