/*
 * Zero-argument action that does nothing; INSTANCE is one shared object, exposed to Java as a
 * static field.
 */
package com.vellevik.lib_base.base

class CreateDialogNoopAction : () -> Unit {
    override operator fun invoke() {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: CreateDialogNoopAction = CreateDialogNoopAction()
    }
}
