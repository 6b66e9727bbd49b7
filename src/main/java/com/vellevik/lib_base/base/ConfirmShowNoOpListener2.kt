/*
 * Show listener with an empty body, so showing triggers no extra work.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

/** Confirm 对话框默认显示监听器。 */
class ConfirmShowNoOpListener2: DialogInterface.OnShowListener {
    override fun onShow(p0: DialogInterface?) {}
}
