/*
 * OnShowListener implementation whose onShow leaves the dialog untouched when it appears.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class ConfirmDialogShowListener3 : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {

    }
}
