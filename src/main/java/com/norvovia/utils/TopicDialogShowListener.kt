/*
 * Show listener whose onShow is empty, so showing the dialog runs nothing.
 */
package com.norvovia.utils

import android.content.DialogInterface

class TopicDialogShowListener() : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
    }
}
