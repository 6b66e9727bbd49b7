/*
 * Click listener that first passes the held dialog to the stored callback, then dismisses that
 * dialog.
 */
package com.vellevik.lib_base.base

import android.view.View

class ClickInvokeDismissListener(val function: (MsgDialog) -> Unit, val d: MsgDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        function.invoke(d)
        d.dismiss()
    }
}
