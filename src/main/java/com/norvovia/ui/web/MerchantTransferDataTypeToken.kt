package com.norvovia.ui.web

import com.google.gson.reflect.TypeToken
import com.norvovia.bean.MerchantTransferDataBean

/**
 * 类型定义
 */
class MerchantTransferDataTypeToken : TypeToken<MerchantTransferDataBean>()
