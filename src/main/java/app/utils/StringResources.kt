package app.utils

import com.vellevik.lib_base.base.AppContextHolder

fun stringOf(stringResId: Int): String = AppContextHolder.getContext().getString(stringResId)

/**
 * formatArgs is spread so each value fills its own placeholder.
 */
fun formattedStringOf(id: Int, vararg formatArgs: Any): String = AppContextHolder.getContext().getString(id, *formatArgs)
