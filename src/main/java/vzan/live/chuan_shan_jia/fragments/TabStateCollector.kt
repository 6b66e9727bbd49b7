/*
 * Forwards each Boolean emitted by the tab-state flow to updateTabSelection, so true shows the
 * aggregation tab and false the recommended tab.
 */
package vzan.live.chuan_shan_jia.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class TabStateCollector(private val fragment: HomeShortVideoFragment) : FlowCollector<Boolean> {
        suspend fun handleTabState(flag: Boolean) {
            fragment.updateTabSelection(flag)
        }

        override suspend fun emit(value: Boolean) {
            handleTabState(value)
        }
    }
