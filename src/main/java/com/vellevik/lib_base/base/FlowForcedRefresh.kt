/*
 * Wraps optional data with a random Int. Two wrappers holding equal data then usually compare
 * unequal, so a StateFlow emits the second one again.
 */
package com.vellevik.lib_base.base

import kotlin.random.Random

data class FlowForcedRefresh<T>(
    val data: T? = null,
    val random: Int = Random.nextInt()
)
