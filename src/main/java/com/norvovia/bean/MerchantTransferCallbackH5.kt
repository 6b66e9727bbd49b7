/*
 * Callback data for a merchant transfer: extra key-value data, a business type and an error code.
 */
package com.norvovia.bean

data class MerchantTransferCallbackH5(
    //扩展keyvalue参数
    val extMsg: ExtMsgBean? = null,
    val openld: String? = null,
    //业务类型
    val businessType: String? = null,
    //错误码
    val errCode: Int? = null
)
