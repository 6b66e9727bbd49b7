/*
 * Show listener whose callback is empty, so attaching it changes nothing when shown.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class ConfirmOnShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
    }
}
