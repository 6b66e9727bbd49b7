/*
 * On click, hands the held dialog to the callback first, then dismisses the dialog.
 */
package com.vellevik.lib_base.base

import android.view.View

class ShowDialogClickInvokeListener(val function: (MsgDialog) -> Unit, val d: MsgDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        function.invoke(d)
        d.dismiss()
    }
}
