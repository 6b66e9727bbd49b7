/*
 * On dismissal, removes the MsgDialog from the host activity's lifecycle observers, but only when
 * the host is a FragmentActivity.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class ConfirmOnDismissListener(
    private val activity: Activity,
    private val dialog: MsgDialog
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (activity is FragmentActivity) {
            // this.dialog is the MsgDialog field, not the shadowing DialogInterface parameter.
            activity.lifecycle.removeObserver(this.dialog)
        }
    }

}
