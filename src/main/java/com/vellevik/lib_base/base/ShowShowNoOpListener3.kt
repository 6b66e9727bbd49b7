/*
 * Ignores the show event; the dialog interface argument is unused.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

/** Show 对话框默认显示监听器。 */
class ShowShowNoOpListener3: DialogInterface.OnShowListener {
    override fun onShow(p0: DialogInterface?) {}
}
