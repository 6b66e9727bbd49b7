/*
 * Callback that takes a dialog and its DialogMsgBinding and does nothing with either; INSTANCE is
 * one shared object, reachable as a static field.
 */
package com.vellevik.lib_base.base

import com.vellevik.lib_base.databinding.DialogMsgBinding

class CreateDialogBindingConsumer : (MsgDialog, DialogMsgBinding) -> Unit {
    override operator fun invoke(dialog: MsgDialog, binding: DialogMsgBinding) {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: CreateDialogBindingConsumer = CreateDialogBindingConsumer()
    }
}
