/*
 * Breaks ties of a wrapped comparator by ascending priority. Any nonzero fallback result is
 * returned as is, so priority only matters between sections the fallback treats as equal.
 */
package com.norvovia.viewmodel

internal class SecondaryOrderComparator(
    private val fallback: Comparator<MineViewDataMapper.IndexedSection>
) : Comparator<MineViewDataMapper.IndexedSection> {
    override fun compare(o1: MineViewDataMapper.IndexedSection, o2: MineViewDataMapper.IndexedSection): Int {
        val result = fallback.compare(o1, o2)
        if (result != 0) return result
        return compareValues(o1.priority, o2.priority)
    }
}
