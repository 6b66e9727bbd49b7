/*
 * Click handler for a dialog's confirm button that opens the topic through
 * IntentUtils.getTopicInfo with the stored ids and gray flag, then closes the dialog.
 */
package com.norvovia.utils

import android.app.Activity
import android.view.View
import com.vellevik.lib_base.base.MsgDialog

class TopicDialogConfirmClickListener(
    private val dialog: MsgDialog, private val context: Activity,
    private val topicId: String, private val url: String, private val isGray: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        IntentUtils.getTopicInfo(context, topicId, url, isGray)
        dialog.dismiss()
    }
}
