/*
 * Maps the codes "0" to "5" to home styles, and null or unknown codes give null.
 */
package com.norvovia.utils

enum class HomeStyle(val value: String) {
    STYLE_0("0"),
    STYLE_1("1"),
    STYLE_2("2"),
    STYLE_3("3"),
    STYLE_4("4"),
    STYLE_5("5");

    companion object {
        fun fromValue(v: String?): HomeStyle? = entries.find { it.value == v }
    }
}
