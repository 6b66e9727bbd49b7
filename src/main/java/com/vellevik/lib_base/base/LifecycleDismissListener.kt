/*
 * When the dialog is dismissed, stops it from observing the activity's lifecycle.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class LifecycleDismissListener(val activity: Activity, val d: MsgDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        // Only a FragmentActivity exposes a lifecycle here; any other activity is skipped.
        if (activity is FragmentActivity) {
            activity.lifecycle.removeObserver(d)
        }
    }
}
