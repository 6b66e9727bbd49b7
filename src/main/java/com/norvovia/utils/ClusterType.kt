/*
 * Maps a string code to a cluster style, giving null for null or unknown codes.
 */
package com.norvovia.utils

enum class ClusterType(val value: String) {
    STYLE_1("1"),
    STYLE_2("2"),
    STYLE_3("3");

    companion object {
        fun fromValue(v: String?): ClusterType? {
            return entries.find { it.value == v }
        }
    }
}
