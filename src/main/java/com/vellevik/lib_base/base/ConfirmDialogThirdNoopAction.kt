/*
 * Zero-argument action that does nothing when invoked; its shared INSTANCE is a static field for
 * Java callers.
 */
package com.vellevik.lib_base.base

class ConfirmDialogThirdNoopAction : () -> Unit {
    override operator fun invoke() {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: ConfirmDialogThirdNoopAction = ConfirmDialogThirdNoopAction()
    }
}
