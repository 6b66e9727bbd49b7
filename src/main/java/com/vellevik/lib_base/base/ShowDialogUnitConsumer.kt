/*
 * Dialog consumer that does nothing with the dialog it receives; INSTANCE is one shared object,
 * exposed to Java as a static field.
 */
package com.vellevik.lib_base.base

class ShowDialogUnitConsumer : (MsgDialog) -> Unit {
    override operator fun invoke(it: MsgDialog) {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: ShowDialogUnitConsumer = ShowDialogUnitConsumer()
    }
}
