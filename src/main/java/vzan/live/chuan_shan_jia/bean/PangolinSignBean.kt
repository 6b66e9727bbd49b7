package vzan.live.chuan_shan_jia.bean

/**
 * 短剧设置：看一次激励视频解锁的集数、观看记录上报间隔。
 */
data class PangolinSignBean @JvmOverloads constructor(
    val adversEpisodes: Int? = null,
    val watchReportTime: Long? = null,
)
