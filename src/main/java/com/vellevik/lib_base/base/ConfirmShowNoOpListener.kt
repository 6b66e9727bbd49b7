/*
 * Show listener that does nothing when the dialog appears.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

/** Confirm 对话框默认显示监听器。 */
class ConfirmShowNoOpListener: DialogInterface.OnShowListener {
    override fun onShow(p0: DialogInterface?) {}
}
