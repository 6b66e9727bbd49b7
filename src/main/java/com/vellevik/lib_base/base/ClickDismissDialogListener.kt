/*
 * Click handler that dismisses its given dialog, whichever view was clicked.
 */
package com.vellevik.lib_base.base

import android.view.View

/** 通用点击关闭对话框监听器。 */
class ClickDismissDialogListener(
    private val dialog: MsgDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
