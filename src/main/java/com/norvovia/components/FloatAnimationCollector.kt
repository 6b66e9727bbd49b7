/*
 * Animates a float Animatable toward each number a flow emits, over 300 ms with fast-out-slow-in
 * easing.
 */
package com.norvovia.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.flow.FlowCollector

/**
 * 浮点数动画收集器
 *
 * @param animatable 动画对象
 */
class FloatAnimationCollector<T>(private val animatable: Animatable<Float, AnimationVector1D>) :
    FlowCollector<T> {
    /**
     * Emit suspends until animateTo ends, so the next value is handled only after this animation
     * finishes or is cancelled.
     */
    override suspend fun emit(value: T) {
        animatable.animateTo(
            targetValue = (value as Number).toFloat(),
            animationSpec = tween(
                durationMillis = 300,
                easing = FastOutSlowInEasing,
            ),
        )
    }
}
