/*
 * Click handler that dismisses its dialog, whichever view was clicked.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Show 对话框的默认点击关闭监听器。 */
class ShowClickDismissListener(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
