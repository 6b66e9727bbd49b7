package vzan.live.chuan_shan_jia.bean

/**
 * 解锁上报：剧的封面、id、标题、简介，用户与直播间，新解锁的剧集索引。
 */
data class PangolinReportUnlockData(
    val dramaCover: String?,
    val dramaId: String?,
    val dramaTitle: String?,
    val dramaDesc: String?,
    val userId: String?,
    val zbId: String?,
    val lockedList: List<Int>?,
)
