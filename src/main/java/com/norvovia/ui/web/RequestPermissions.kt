/*
 * Asks for a list of runtime permissions with a prompt, then reports the combined grant result to
 * the page by calling a named JavaScript function. Which permissions were denied is ignored.
 */
package com.norvovia.ui.web

import tips.PermissionTip

import androidx.fragment.app.FragmentActivity

import com.vellevik.lib_base.utils.LogUtils2

import permissions.PermissionRequester

/**
 * 动态请求权限
 */
internal suspend fun requestPermissions(
    activity: FragmentActivity,
    permissionsList: MutableList<String>,
    promptMessage: String,
    callbackName: String,
    nai: NewAndroidInterface
) {
    PermissionRequester.with(activity)
        .permissions(permissionsList)
        .tip(PermissionTip(promptMessage))
        .request { _, allGranted ->
            if (!callbackName.isEmpty()) {
                // The result is sent through both web view kinds the interface may hold. A missing
                // one is skipped by the safe calls, and the argument is true or false.
                nai.getAgentWeb()?.jsAccessEntrace?.quickCallJs(callbackName, allGranted.toString())
                nai.getTbsWebView()
                    ?.evaluateJavascript("javascript:$callbackName($allGranted)", null)
                LogUtils2.log("=========allGranted========$allGranted")
            }
        }
}
