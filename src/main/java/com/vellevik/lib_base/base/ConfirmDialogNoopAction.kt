/*
 * Zero-argument action whose invoke does nothing; INSTANCE is one shared object, reachable from
 * Java as a static field.
 */
package com.vellevik.lib_base.base

class ConfirmDialogNoopAction : () -> Unit {
    override operator fun invoke() {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: ConfirmDialogNoopAction = ConfirmDialogNoopAction()
    }
}
