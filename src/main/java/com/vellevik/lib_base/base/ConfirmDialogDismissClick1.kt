/*
 * Click listener that dismisses the held MsgDialog whenever the view is clicked.
 */
package com.vellevik.lib_base.base

import android.view.View

class ConfirmDialogDismissClick1(private val dialog: MsgDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
