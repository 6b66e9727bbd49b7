package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.dialog.H5TopicInDialog

fun showTopicDialogWithLive(
    bean: AppMatchLinkBean,
    topicUrl: String,
    fragmentManager: FragmentManager
) {
    val linkAttr = bean.linkAttr
    if (linkAttr != null) {
        // These are set on linkAttr before the dialog is built from it; a null link or zbId is
        // written as null.
        linkAttr.liveUrl = bean.link
        linkAttr.zbId = bean.zbId
        H5TopicInDialog.newInstance(linkAttr, topicUrl, bean.zbId)
            .show(fragmentManager, "H5TopicInDialog")
    }
}
