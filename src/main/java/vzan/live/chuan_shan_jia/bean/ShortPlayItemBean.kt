package vzan.live.chuan_shan_jia.bean

/**
 * 收藏/解锁列表的一部剧；episeode 是看到的集数，观看后就地更新。
 */
data class ShortPlayItemBean @JvmOverloads constructor(
    val dramaId: String? = null,
    var episeode: Int? = null,
)
