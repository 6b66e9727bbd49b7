/*
 * On dismissal, detaches the dialog from a FragmentActivity's lifecycle, then runs the callback.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity

class DismissLifecycleCallbackListener(val activity: Activity, val d: MsgDialog, val function: () -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        if (activity is FragmentActivity) {
            activity.lifecycle.removeObserver(d)
        }
        // The callback runs after the observer is removed, and it runs even when the activity has
        // no lifecycle to detach from.
        function.invoke()
    }
}
