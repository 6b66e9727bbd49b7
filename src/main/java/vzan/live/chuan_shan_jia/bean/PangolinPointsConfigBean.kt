package vzan.live.chuan_shan_jia.bean

/**
 * 看激励视频的积分配置：是否送积分、积分数与积分名称。
 */
data class PangolinPointsConfigBean @JvmOverloads constructor(
    val isOpenIntegral: Boolean? = null,
    val integralCount: Int? = null,
    val title: String? = null,
)
