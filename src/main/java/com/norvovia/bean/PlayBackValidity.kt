/*
 * Carries playback limit data as a Parcelable: a limit flag, optional limit date and time strings,
 * and a validity flag.
 */
package com.norvovia.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Constructed with no arguments, it means unlimited and valid playback.
 */
@Parcelize
data class PlayBackValidity @JvmOverloads constructor(
    val isLimit: Boolean = false,
    val limitDate: String? = null,
    val limitTime: String? = null,
    val isValidity: Boolean = true,
) : Parcelable
