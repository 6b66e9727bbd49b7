/*
 * Click listener that only dismisses its dialog; the clicked view is not used.
 */
package com.vellevik.lib_base.base

import android.view.View

class ShowDialogDismissClickListener(val d: MsgDialog) : View.OnClickListener {
    override fun onClick(it: View) {
        d.dismiss()
    }
}
