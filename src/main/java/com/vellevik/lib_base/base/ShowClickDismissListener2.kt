/*
 * Closes the held dialog on any click; the clicked view is ignored.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Show 对话框的默认点击关闭监听器。 */
class ShowClickDismissListener2(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
