/*
 * On dismiss, it detaches the MsgDialog from the activity's lifecycle observers, which only a
 * FragmentActivity carries, so a plain Activity does nothing here.
 */
package com.norvovia.utils

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.vellevik.lib_base.base.MsgDialog

class TopicDialogDismissListener(private val act: Activity, private val dialog: MsgDialog) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        if (act is FragmentActivity) {
            val fa: FragmentActivity = act
            fa.lifecycle.removeObserver(dialog)
        }
    }
}
