/*
 * Holds one nullable page name, empty by default, describing a page-jump state.
 */
package com.norvovia.bean

/**
 * 请求字段
 */
data class H52PangolinPageUIBean @JvmOverloads constructor(
    /**
     * 页面跳转状态
     */
    val pageName: String? = ""
) {
    /**
     * Named pageName values for collection and ad unlock.
     */
    companion object {
        /**
         * 收藏
         */
        const val PAGE_NAME_COLLECTION = "Collection"

        /**
         * 广告解锁
         */
        const val PAGE_NAME_UNLOCK = "unlock"
    }

}
