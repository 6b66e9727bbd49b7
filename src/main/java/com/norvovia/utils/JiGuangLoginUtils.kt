/*
 * Wraps a single JVerification call that dismisses the one-click login page.
 */
package com.norvovia.utils

import cn.jiguang.verifysdk.api.JVerificationInterface

/** 极光一键登录 */
object JiGuangLoginUtils {

    /** 登录结果已返回：关闭一键登录授权页及其 loading */
    fun hideLoadingView() {
        JVerificationInterface.dismissLoginAuthActivity()
    }
}
