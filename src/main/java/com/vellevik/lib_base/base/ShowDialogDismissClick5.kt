/*
 * Click listener that dismisses the captured MsgDialog whenever clicked.
 */
package com.vellevik.lib_base.base

import android.view.View

class ShowDialogDismissClick5(private val dialog: MsgDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
