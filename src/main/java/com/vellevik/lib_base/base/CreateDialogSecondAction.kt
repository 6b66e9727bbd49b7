/*
 * Zero-argument action with an empty invoke; its INSTANCE is one shared object that Java sees as a
 * static field.
 */
package com.vellevik.lib_base.base

class CreateDialogSecondAction : () -> Unit {
    override operator fun invoke() {
        Unit
    }

    companion object {
        @JvmField
        val INSTANCE: CreateDialogSecondAction = CreateDialogSecondAction()
    }
}
