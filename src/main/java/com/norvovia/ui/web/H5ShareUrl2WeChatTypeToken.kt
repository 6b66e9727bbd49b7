/*
 * Gson TypeToken that keeps the H5ShareUrl2WeChatBean type for JSON parsing.
 */
package com.norvovia.ui.web

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.H5ShareUrl2WeChatBean

class H5ShareUrl2WeChatTypeToken : TypeToken<H5ShareUrl2WeChatBean>()
