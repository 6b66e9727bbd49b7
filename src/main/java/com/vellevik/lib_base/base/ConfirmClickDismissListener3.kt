/*
 * Closes the held dialog on any click, without looking at the clicked view.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Confirm 对话框的点击关闭监听器。 */
class ConfirmClickDismissListener3(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
