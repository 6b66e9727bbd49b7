/*
 * Show listener with an empty onShow, so showing a dialog triggers nothing.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class ConfirmDialogNoopShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
    }
}
