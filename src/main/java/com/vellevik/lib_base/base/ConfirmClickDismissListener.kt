/*
 * Click handler that closes its dialog, ignoring which view was clicked.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Confirm 对话框的点击关闭监听器。 */
class ConfirmClickDismissListener(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
