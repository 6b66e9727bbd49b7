/*
 * Click listener that dismisses the given MsgDialog on any click, whatever view sent it.
 */
package com.vellevik.lib_base.base

import android.view.View

class ConfirmButtonClickListener(private val dialog: MsgDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
