package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.dialog.H5TopicInDialog

fun showTopicDialog(bean: AppMatchLinkBean, topicUrl: String, fragmentManager: FragmentManager) {
    val linkAttr = bean.linkAttr
    // Nothing is shown when linkAttr is null.
    if (linkAttr != null) {
        H5TopicInDialog.newInstance(linkAttr, topicUrl, bean.zbId)
            .show(fragmentManager, "H5TopicInDialog")
    }
}
