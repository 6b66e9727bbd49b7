/*
 * Shows H5TopicInDialog for the bean's linkAttr, topicUrl and zbId under the "H5TopicInDialog"
 * tag, and shows nothing when linkAttr is null.
 */
package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.dialog.H5TopicInDialog

fun showTopicDialogAgain(
    bean: AppMatchLinkBean,
    topicUrl: String,
    fragmentManager: FragmentManager
) {
    val linkAttr = bean.linkAttr
    if (linkAttr != null) {
        H5TopicInDialog.newInstance(linkAttr, topicUrl, bean.zbId)
            .show(fragmentManager, "H5TopicInDialog")
    }
}
