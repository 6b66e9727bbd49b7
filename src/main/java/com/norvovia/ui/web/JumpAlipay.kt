/*
 * Only shows a fixed toast and starts no payment or navigation itself.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.ToastUtil

/**
 * 提示跳转拉卡拉支付宝小程序支付
 */
fun jumpAlipay(){
    ToastUtil.showToast("跳转拉卡拉支付宝小程序支付")
}
