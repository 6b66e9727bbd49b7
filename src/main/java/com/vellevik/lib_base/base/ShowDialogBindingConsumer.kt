/*
 * Callback that receives a dialog and its DialogMsgBinding and ignores both; INSTANCE is one
 * shared object, reachable statically from Java.
 */
package com.vellevik.lib_base.base

import com.vellevik.lib_base.databinding.DialogMsgBinding

class ShowDialogBindingConsumer : (MsgDialog, DialogMsgBinding) -> Unit {
    override operator fun invoke(d: MsgDialog, v: DialogMsgBinding) {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: ShowDialogBindingConsumer = ShowDialogBindingConsumer()
    }
}
