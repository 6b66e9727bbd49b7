/*
 * Click listener that dismisses the held dialog; the clicked view is not used.
 */
package com.vellevik.lib_base.base

import android.view.View

/** Show 对话框的默认点击关闭监听器。 */
class ShowClickDismissListener3(
    private val dialog: MsgDialog
): View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }

}
