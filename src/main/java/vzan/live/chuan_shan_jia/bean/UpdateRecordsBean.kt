/*
 * Pairs a drama id with an episode number, both null by default.
 */
package vzan.live.chuan_shan_jia.bean

data class UpdateRecordsBean @JvmOverloads constructor(
    val dramaId: Long? = null,
    val episeode: Int? = null
)
