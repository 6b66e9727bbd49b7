/*
 * Click listener that dismisses the held dialog, whichever view was clicked.
 */
package com.vellevik.lib_base.base

import android.view.View

class ConfirmDialogDismissClickListener(val d: MsgDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        d.dismiss()
    }
}
