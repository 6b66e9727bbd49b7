/*
 * Orders IndexedSection values by their order field alone, ascending, through compareValues.
 */
package com.norvovia.viewmodel

internal class PrimaryOrderComparator : Comparator<MineViewDataMapper.IndexedSection> {
    override fun compare(o1: MineViewDataMapper.IndexedSection, o2: MineViewDataMapper.IndexedSection): Int {
        return compareValues(o1.order, o2.order)
    }
}
