/*
 * Resolves plain or formatted string resources through AppContextHolder's context, as top-level
 * functions or as extensions on the id.
 */
package app.utils

import com.vellevik.lib_base.base.AppContextHolder

fun stringOf(stringResId: Int): String = AppContextHolder.getContext().getString(stringResId)

fun formattedStringOf(id: Int, vararg formatArgs: Any): String = AppContextHolder.getContext().getString(id, *formatArgs)

/** The same, for a resource id written first: R.string.x.stringOf() or R.string.x.stringOf */
@JvmName("stringOfReceiver")
fun Int.stringOf(): String = stringOf(this)

val Int.stringOf: String
    @JvmName("stringOfValue") get() = stringOf(this)

/**
 * JvmName is needed because on the JVM this extension has the same signature as
 * formattedStringOf(id, formatArgs).
 */
@JvmName("formattedStringOfReceiver")
fun Int.formattedStringOf(vararg formatArgs: Any): String = AppContextHolder.getContext().getString(this, *formatArgs)
