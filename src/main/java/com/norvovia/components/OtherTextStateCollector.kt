/*
 * Copies each emitted flow value into a string MutableState, so composables reading that state
 * recompose.
 */
package com.norvovia.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 另一个文本状态收集器
 *
 * @param state 文本状态
 */
class OtherTextStateCollector<T>(private val state: MutableState<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        state.value = value as String
    }
}
