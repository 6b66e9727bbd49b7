/*
 * Dismisses the stored dialog on every click, regardless of the view.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Show 对话框的默认点击关闭监听器。 */
class ShowClickDismissListener4(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
