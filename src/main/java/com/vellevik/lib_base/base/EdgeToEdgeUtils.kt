/*
 * Turns on edge-to-edge drawing for an activity. For the status bar and the navigation bar
 * separately, it picks either a light style (dark icons) or a dark style (light icons), each with
 * fully transparent scrims. It then hands both styles to the AndroidX enableEdgeToEdge.
 */
package com.vellevik.lib_base.base

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

fun ComponentActivity.enableEdgeToEdge(
    light_status_bar: Boolean = true,
    light_nav_bar: Boolean = true
) {
    val statusBarLight = if (light_status_bar) {
        // 浅色背景 + 深色图标
        SystemBarStyle.light(
            scrim = 0x00000000,
            darkScrim = 0x00000000
        )
    } else {
        // 深色背景 + 浅色图标
        SystemBarStyle.dark(
            scrim = 0x00000000
        )
    }
    val navigationBarLight = if (light_nav_bar) {
        // 浅色背景 + 深色图标
        SystemBarStyle.light(
            scrim = 0x00000000,
            darkScrim = 0x00000000
        )
    } else {
        // 深色背景 + 浅色图标
        SystemBarStyle.dark(
            scrim = 0x00000000
        )
    }
    // The named arguments match only the AndroidX overload, so this line calls the library
    // function and is not a recursive call.
    enableEdgeToEdge(
        statusBarStyle = statusBarLight,
        navigationBarStyle = navigationBarLight
    )
}
