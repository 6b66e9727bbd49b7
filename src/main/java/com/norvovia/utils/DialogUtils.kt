/*
 * Shows a DialogFragment, but logs and swallows an IllegalStateException, such as one thrown when
 * the fragment manager has already saved its state.
 */
package com.norvovia.utils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.vellevik.lib_base.utils.LogUtils2

fun DialogFragment.showSafe(fragmentManager: FragmentManager, tag: String) {
    try {
        show(fragmentManager, tag)
    } catch (e: IllegalStateException) {
        LogUtils2.i("DialogFragment", "显示Dialog失败: ${e.message}")
    }
}
