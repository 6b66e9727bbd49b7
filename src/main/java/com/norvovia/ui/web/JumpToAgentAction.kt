/*
 * Adds the stored encrypted uid to the url and opens the agent activity with the agent encrypted
 * id.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.utils.IntentUtils

/**
 * 跳转代理中心，地址附带用户 uid
 */
fun jumpToAgentAction(url: String?, activity: FragmentActivity) {
    // A url that already has "?" gets "&uid=", any other gets "?uid="; a null url leaves uid null,
    // so an empty address is opened.
    val uid =
        url?.let { if (it.contains("?")) "&uid=" + VzanSPUtils.getEncryId() else "?uid=" + VzanSPUtils.getEncryId() }
    IntentUtils.startAgentActivity(activity, url.orEmpty() + uid.orEmpty(), VzanSPUtils.getAgentEncryId())
}
