/*
 * Describes one player source as a Parcelable: type, src and tag strings, an integer videoCodec,
 * the sar_num and sar_den integers, and an orderno.
 */
package com.norvovia.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlayerSources @JvmOverloads constructor(
    val type: String? = null,
    val src: String? = null,
    val tag: String? = null,
    val videoCodec: Int = 0,
    val sar_num: Int = 0,
    val sar_den: Int = 0,
    val orderno: Int = 0) : Parcelable
