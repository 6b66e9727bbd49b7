/*
 * Shares the image at the bean's imageUrl to WeChat via WeChatShareUtils.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.WeChatShareUtils
import com.norvovia.bean.H5ShareImage2WeChatBean

fun shareImage2WeChat(data: H5ShareImage2WeChatBean) {
    WeChatShareUtils.shareImageUrl(data.imageUrl)
}
