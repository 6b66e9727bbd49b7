package com.norvovia.flutter.navigation

import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.flutter.model.NativeRequestContext
import com.norvovia.utils.HttpParamsUtils

/** Built at call time, so the signed params and token are current. */
object NativeRequestContextFactory {
    fun create(): NativeRequestContext = NativeRequestContext(
        baseUrl = VzanSPUtils.getDomainUrl().removeSuffix("/"),
        headers = HttpParamsUtils.getHttpHeader(),
        params = HttpParamsUtils.getHttpParams(hashMapOf()),
    )
}
