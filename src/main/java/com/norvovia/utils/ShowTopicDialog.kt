/*
 * Opens H5TopicInDialog under the tag "H5TopicInDialog", built either from a link match or from a
 * history topic. The AppMatchLinkBean overload passes the bean's zbId and shows nothing when
 * linkAttr is null. The HistoryTopicBean overload always shows the dialog.
 */
package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.AppMatchLinkBean
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog

fun showTopicDialog(bean: AppMatchLinkBean, topicUrl: String, fragmentManager: FragmentManager) {
    val linkAttr = bean.linkAttr
    if (linkAttr != null) {
        H5TopicInDialog.newInstance(linkAttr, topicUrl, bean.zbId)
            .show(fragmentManager, "H5TopicInDialog")
    }
}

internal fun showTopicDialog(
    item: HistoryTopicBean,
    topicUrl: String,
    supportFragmentManager: FragmentManager
){
    val inLagerDialog:H5TopicInDialog = H5TopicInDialog.newInstance(item, topicUrl)
    inLagerDialog.show(supportFragmentManager,"H5TopicInDialog")
}
