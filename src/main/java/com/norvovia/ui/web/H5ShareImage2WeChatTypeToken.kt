package com.norvovia.ui.web

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.H5ShareImage2WeChatBean

/**
 * 类型定义
 */
class H5ShareImage2WeChatTypeToken : TypeToken<H5ShareImage2WeChatBean>()
