/*
 * Fetches basic app settings and checks for a new version only in audit builds. It then opens
 * GuidanceActivity and returns the settings result.
 */
package com.norvovia.utils

import android.content.Context
import android.content.Intent
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.ui.login.GuidanceActivity

suspend fun startGuidanceActivity(context: Context): Boolean {

    val appBasicSettingApi = LoginUtils.getAppBasicSettingApi()
    if(VzanSPUtils.isAuditVersion()){
       // runCatching drops version-check errors so the activity still starts.
       runCatching {
           VersionUpdateUtils.checkHasNewVersion()
       }
    }

    context.startActivity(Intent(context, GuidanceActivity::class.java))
   return appBasicSettingApi
}
