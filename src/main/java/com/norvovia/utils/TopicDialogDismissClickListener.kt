/*
 * Click handler that only closes the given MsgDialog.
 */
package com.norvovia.utils

import android.view.View
import com.vellevik.lib_base.base.MsgDialog

class TopicDialogDismissClickListener(private val dialog: MsgDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
