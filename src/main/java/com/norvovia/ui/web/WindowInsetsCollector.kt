/*
 * Turns each window insets emission into padding on the fragment root view. Left, top and right
 * follow the system bars, and only the bottom depends on whether the keyboard is visible. The log
 * line reads fragment.getNavigationBarHeight, so the fragment must be attached while this
 * collects.
 */
package com.norvovia.ui.web

import androidx.core.view.WindowInsetsCompat
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.bean.ApplyWindowInsetsBean
import com.norvovia.utils.WebViewConfig
import kotlinx.coroutines.flow.FlowCollector

class WindowInsetsCollector(private val fragment: OpenLinkFragment) : FlowCollector<ApplyWindowInsetsBean> {

    override suspend fun emit(value: ApplyWindowInsetsBean) {

        LogUtils2.debug("=====left==mApplyWindowInsetsFlow=====insets===${value.insets}")

        val systemBar = value.insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val isImeVisible = value.insets.isVisible(WindowInsetsCompat.Type.ime())
        val imeBottom = value.insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        val navBarbottom = value.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val navBarTop = value.insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top

        LogUtils2.debug("=====left==${systemBar.left}===${systemBar.right}=====navBarbottom=${navBarbottom}navBarTop:${navBarTop}========${fragment.getNavigationBarHeight()}")

        // With the keyboard shown, the bottom is the IME inset minus 60 dp minus the navigation
        // bar bottom. For example, a 900 px IME, 60 dp = 180 px at 3x density and a 130 px bar
        // give 590 px. Without the keyboard, the navigation bar's top inset is used.
        fragment.binding.root.setPadding(systemBar.left,systemBar.top, systemBar.right,if (isImeVisible) imeBottom - WebViewConfig.dp2px(fragment.requireActivity(), 60f) - navBarbottom else navBarTop)

    }
}
