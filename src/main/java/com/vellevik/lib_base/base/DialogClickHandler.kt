/*
 * Singleton function object taking a MsgDialog; its invoke body is empty, so calling it does
 * nothing.
 */
package com.vellevik.lib_base.base

object DialogClickHandler : (MsgDialog) -> Unit {
    override fun invoke(dialog: MsgDialog) {
    }
}
