/*
 * Appends an InputFilter after the TextView's current filters and treats a null array as empty.
 */
package app.utils

import android.text.InputFilter
import android.widget.TextView

fun TextView.addFilter(filter: InputFilter) {
    val existingFilters: Array<InputFilter>? = filters
    val newFilters = (existingFilters ?: emptyArray()) + filter
    filters = newFilters
}
