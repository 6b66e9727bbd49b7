/*
 * On dismissal, removes the dialog from the activity's lifecycle observers, so the activity stops
 * notifying it.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class CreateDialogDismissListener(val activity: Activity, val dialog: MsgDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        // Only a FragmentActivity has a lifecycle to detach from; for other activities, dismissal
        // changes nothing here.
        if (activity is FragmentActivity) {
            activity.lifecycle.removeObserver(dialog)
        }
    }
}
