/*
 * Reads colors and color state lists by resource id from AppContextHolder's context.
 */
package app.utils

import android.content.res.ColorStateList
import com.vellevik.lib_base.base.AppContextHolder

fun colorOf(id: Int): Int = AppContextHolder.getContext().getColor(id)

fun colorStateListOf(id: Int): ColorStateList =
    AppContextHolder.getContext().getColorStateList(id)

val Int.colorOf: Int
    get() = colorOf(this)
