package com.vellevik.lib_base.utils

/** True while a click falls inside the shared throttle window. */
fun isThrottled(delay: Int = 200): Boolean = ThrottleHelper.isThrottled(delay)

fun isFastClick(): Boolean = ThrottleHelper.isFastClick()
