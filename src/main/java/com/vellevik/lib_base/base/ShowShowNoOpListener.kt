/*
 * Show listener that does nothing when the dialog appears.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

/** Show 对话框默认显示监听器。 */
class ShowShowNoOpListener: DialogInterface.OnShowListener {
    override fun onShow(p0: DialogInterface?) {}
}
