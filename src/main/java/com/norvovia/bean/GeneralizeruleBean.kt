package com.norvovia.bean

/**
 * 推广规则开关
 *
 */
data class GeneralizeruleBean @JvmOverloads constructor(
    /**
     * 业务员推广开关
     */
    val isEnableSalesman: Boolean? = null,
    /**
     * 招募员推广开关
     */
    val isEnableRecruit: Boolean? = null

)
