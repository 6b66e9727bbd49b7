/*
 * Click listener whose only effect is dismissing the held dialog.
 */
package com.vellevik.lib_base.base

import android.view.View

class ShowDialogOneClickDismiss(val d: MsgDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        d.dismiss()
    }
}
