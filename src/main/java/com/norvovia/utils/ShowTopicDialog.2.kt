package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog

private fun showTopicDialog(
    item: HistoryTopicBean,
    topicUrl: String,
    supportFragmentManager: FragmentManager
){
    // Shown right away with no state check; the tag is shared with ShowTopicDialogSafe.
    val inLagerDialog:H5TopicInDialog = H5TopicInDialog.newInstance(item, topicUrl)
    inLagerDialog.show(supportFragmentManager,"H5TopicInDialog")
}
