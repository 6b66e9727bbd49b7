/*
 * Show listener that runs the stored zero-argument callback each time the dialog reports that it
 * was shown.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class CreateDialogShowCallbackListener(val function: () -> Unit) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        function.invoke()
    }
}
