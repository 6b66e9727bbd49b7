/*
 * When the dialog is dismissed, removes it as an observer of the activity's lifecycle, so
 * lifecycle events stop reaching it.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class ConfirmDialogDismissListener(val activity: Activity, val dialog: MsgDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        // Only a FragmentActivity exposes a lifecycle here; any other activity is left alone.
        if (activity is FragmentActivity) {
            activity.lifecycle.removeObserver(dialog)
        }
    }
}
