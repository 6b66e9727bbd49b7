package vzan.live.chuan_shan_jia.bean

/**
 * 短剧分页列表。
 */
data class ShortPlayListBean @JvmOverloads constructor(
    val rows: ArrayList<ShortPlayItemBean>? = null,
)
