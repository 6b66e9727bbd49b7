/*
 * Show listener whose onShow body is empty; attaching it adds no behaviour.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class ConfirmDialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
    }
}
