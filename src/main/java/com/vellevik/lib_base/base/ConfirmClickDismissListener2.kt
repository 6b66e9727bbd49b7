/*
 * Click listener that dismisses the held dialog; the clicked view is not used.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Confirm 对话框的点击关闭监听器。 */
class ConfirmClickDismissListener2(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
