/*
 * Wraps the showing of an H5TopicInDialog in a Runnable, so the dialog can be shown later through
 * showSafe under a fixed tag.
 */
package com.norvovia.utils

import androidx.fragment.app.FragmentManager
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog

class ShowTopicDialogSafe(private val data: HistoryTopicBean,
                    private val topicUrl: String,
                    private val supportFragmentManager: FragmentManager) : Runnable {

    override fun run() {
        val inLagerDialog = H5TopicInDialog.newInstance(data, topicUrl)
        inLagerDialog.showSafe(supportFragmentManager,"H5TopicInDialog")
    }
}
