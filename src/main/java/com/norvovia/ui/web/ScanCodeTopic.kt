/*
 * Requests camera permission with a scan prompt. Only once it is granted does it start QR scanning
 * through the interface's scan launcher, so the scan result goes to that launcher's callback.
 */
package com.norvovia.ui.web

import android.Manifest

import tips.PermissionTip

import androidx.fragment.app.FragmentActivity

import com.norvovia.R
import com.norvovia.utils.IntentUtils

import permissions.PermissionRequester

/**扫码话题*/
internal suspend fun onScanCodeTopic(
    activity: FragmentActivity,
    nai: NewAndroidInterface
) {
    PermissionRequester.with(activity)
        .permission(
            arrayOf(
                Manifest.permission.CAMERA
            )
        )
        .tip(PermissionTip(R.string.base_web_scan_permission_request))
        .request { _, allGranted ->
            if (allGranted) {
                nai.getScanTopicLauncher().launch(IntentUtils.startQRCodeScan(activity))
            } else {
                // On denial it returns quietly; the page is not told.
                return@request
            }
        }
}
