/*
 * Empty show callback, so displaying the dialog runs no extra code.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

/** Show 对话框默认显示监听器。 */
class ShowShowNoOpListener4: DialogInterface.OnShowListener {
    override fun onShow(p0: DialogInterface?) {}
}
