/*
 * Formats numbers or numeric strings with DecimalFormat; "abc" formats as 0.00.
 */
package app.utils

import java.text.DecimalFormat

fun Number.formatNumber(pattern: String = "#0.00"): String = DecimalFormat(pattern).format(this)

fun String.formatNumericString(pattern: String = "#0.00"): String =
    DecimalFormat(pattern).format(this.toDoubleOrNull() ?: 0.0)
