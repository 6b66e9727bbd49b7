package com.norvovia.wxapi

import com.norvovia.base.BaseWXEntryActivity

/** WeChat hands its answers (sign-in code, share results) to <package>.wxapi.WXEntryActivity. */
class WXEntryActivity : BaseWXEntryActivity()
