package com.norvovia.ui.web

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.ScanHomeQrCodeBean

/**
 * 类型定义
 */
class ScanHomeQrCodeTypeToken : TypeToken<ScanHomeQrCodeBean>()
