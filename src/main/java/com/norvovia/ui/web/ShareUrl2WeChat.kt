/*
 * Forwards the bean's url, title, desc and thumbUrl unchanged to WeChatShareUtils.shareUrl.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.WeChatShareUtils
import com.norvovia.bean.H5ShareUrl2WeChatBean

fun shareUrl2WeChat(data: H5ShareUrl2WeChatBean) {
    WeChatShareUtils.shareUrl(
        data.url, data.title, data.desc, data.thumbUrl
    )
}
