/*
 * Show listener with an empty onShow; showing the dialog runs nothing.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class ShowDialogEmptyShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
    }
}
