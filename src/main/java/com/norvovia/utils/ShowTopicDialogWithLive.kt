package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.dialog.H5TopicInDialog

fun showTopicDialogWithLive(
    bean: AppMatchLinkBean,
    topicUrl: String,
    fragmentManager: FragmentManager
) {
    val linkAttr = bean.linkAttr?.copy(liveUrl = bean.link, zbId = bean.zbId)
    if (linkAttr != null) {
        // The dialog is built from linkAttr with the link's url and zbId; a null link or zbId is
        // written as null.
        H5TopicInDialog.newInstance(linkAttr, topicUrl, bean.zbId)
            .show(fragmentManager, "H5TopicInDialog")
    }
}
