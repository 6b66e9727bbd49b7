/*
 * Holds preset composable lambdas that render ExclusiveLiveComponent with fixed sample arguments.
 * Because they are vals on an object, each lambda is created once and the same instance is handed
 * to every caller. The lambdas for items 4 to 6 differ only in the index passed to
 * createSampleBean. The action variant uses an empty DataBean and leaves style at its default.
 */
package com.norvovia.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norvovia.bean.DataBean

/**
 * ExclusiveLiveComponent 组件的 Compose 内容单例管理类。
 * 用于保存 item4~item6 及点击示例的渲染逻辑，避免重复创建不必要的 Lambda 对象。
 */
internal object ExclusiveLiveComponentSingletons {

    /**
     * Shared no-op that the click lambda calls, so the click handler runs but has no effect.
     */
    private fun doNothing() {}

    val exclusiveLiveItem4: @Composable () -> Unit = {
        ExclusiveLiveComponent(
            item = createSampleBean(4),
            companyLink = "https://example.com",
            companyId = "1284407046",
            style = "1",
            modifier = Modifier.fillMaxWidth()
        )
    }
    val exclusiveLiveItem5: @Composable () -> Unit = {
        ExclusiveLiveComponent(
            item = createSampleBean(5),
            companyLink = "https://example.com",
            companyId = "1284407046",
            style = "1",
            modifier = Modifier.fillMaxWidth()
        )
    }
    val exclusiveLiveItem6: @Composable () -> Unit = {
        ExclusiveLiveComponent(
            item = createSampleBean(6),
            companyLink = "https://example.com",
            companyId = "1284407046",
            style = "1",
            modifier = Modifier.fillMaxWidth()
        )
    }
    /**
     * Passes onItemClick, so this variant can be used to exercise the click path without any real
     * action behind it.
     */
    val exclusiveLiveWithAction: @Composable () -> Unit = {
        ExclusiveLiveComponent(
            item = DataBean(),
            companyLink = "https://example.com",
            companyId = "1284407046",
            onItemClick = { doNothing() },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
