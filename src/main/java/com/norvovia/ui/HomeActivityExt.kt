/*
 * Returns the first tab whose tag matches, or null if none does.
 */
package com.norvovia.ui

fun List<TabConfig>.findTabByTag(tag: String): TabConfig? {
    return firstOrNull { it.tag == tag }
}
