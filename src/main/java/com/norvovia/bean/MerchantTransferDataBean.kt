package com.norvovia.bean

/**
 * H5 传来的商家转账参数。
 */
data class MerchantTransferDataBean @JvmOverloads constructor(
    val mchId: String? = null,
    val appId: String? = null,
    val `package`: String? = null,
)
