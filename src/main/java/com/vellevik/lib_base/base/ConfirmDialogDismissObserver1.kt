/*
 * When the dialog is dismissed, detaches the stored MsgDialog from its hosting activity's
 * lifecycle observers.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class ConfirmDialogDismissObserver1(private val activity: Activity, private val dialog: MsgDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Only a FragmentActivity exposes lifecycle here, so other activities skip removal;
        // this.dialog means the MsgDialog.
        if (activity is FragmentActivity) {
            activity.lifecycle.removeObserver(this.dialog)
        }
    }
}
