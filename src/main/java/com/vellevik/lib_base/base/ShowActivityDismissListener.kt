/*
 * Dismiss listener that detaches the dialog from its activity's lifecycle observers once the
 * dialog closes.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.content.DialogInterface

import androidx.fragment.app.FragmentActivity

/** Show 对话框关闭时释放生命周期观察者。 */
class ShowActivityDismissListener(
    private val activity: Activity,
    private val dialog: MsgDialog
): DialogInterface.OnDismissListener {

    override fun onDismiss(p0: DialogInterface?) {
        //这里是 dialog 关闭时如果处于生命周期监听模式则移除
        if(activity is FragmentActivity){
            // Any activity that is not a FragmentActivity is left untouched, since nothing was
            // registered there.
            activity.lifecycle.removeObserver(dialog)
        }
    }

}
