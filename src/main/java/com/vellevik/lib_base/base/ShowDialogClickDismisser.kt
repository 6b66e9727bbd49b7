/*
 * Click listener that dismisses the held dialog, whichever view triggered it.
 */
package com.vellevik.lib_base.base

import android.view.View

class ShowDialogClickDismisser(val d: MsgDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        d.dismiss()
    }
}
