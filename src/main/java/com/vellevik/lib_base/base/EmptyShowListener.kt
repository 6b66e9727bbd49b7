/*
 * Show listener whose onShow is empty, so showing the dialog triggers nothing.
 */
package com.vellevik.lib_base.base

import android.content.DialogInterface

class EmptyShowListener : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
    }
}
