package com.norvovia.wxapi

import com.norvovia.base.BaseWXPayEntryActivity

/** WeChat sends its pay answers to <application id>.wxapi.WXPayEntryActivity (the open SDK's rule). */
class WXPayEntryActivity : BaseWXPayEntryActivity()
