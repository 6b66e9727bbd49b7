/*
 * Singleton no-argument function object usable as a callback; invoking it does nothing at all.
 */
package com.vellevik.lib_base.base

object DialogActionRunner : () -> Unit {
    override fun invoke() {
    }
}
