/*
 * Zero-argument action that does nothing; its INSTANCE is one shared static object.
 */
package com.vellevik.lib_base.base

class ShowDialogNoopAction : () -> Unit {
    override operator fun invoke() {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: ShowDialogNoopAction = ShowDialogNoopAction()
    }
}
