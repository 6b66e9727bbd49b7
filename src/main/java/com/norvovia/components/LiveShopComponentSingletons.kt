/*
 * Provides six prebuilt composable lambdas that each render liveShopComponent with one fixed video
 * URL and channel id. Because they live in an object, each lambda is created once, and every
 * access returns that same instance. Five of them differ only in the type passed to liveShopBean.
 * The sixth builds its data with createLiveShopBean and also passes a click handler.
 */
package com.norvovia.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 直播购物组件单例
 */
internal object LiveShopComponentSingletons {
    // 组件1的单例
    val itemOneLambda = @Composable {
        // The type argument is the only input that varies across these five lambdas; all other
        // arguments are identical.
        liveShopComponent(
            data = liveShopBean(type = 1),
            videoUrl = "https://example.com",
            channelId = "1284407046",
            modifier = Modifier.fillMaxWidth()
        )
    }

    // 组件2的单例
    val itemTwoLambda = @Composable {
        liveShopComponent(
            data = liveShopBean(type = 2),
            videoUrl = "https://example.com",
            channelId = "1284407046",
            modifier = Modifier.fillMaxWidth()
        )
    }

    // 组件3的单例
    val itemThreeLambda = @Composable {
        liveShopComponent(
            data = liveShopBean(type = 3),
            videoUrl = "https://example.com",
            channelId = "1284407046",
            modifier = Modifier.fillMaxWidth()
        )
    }

    // 组件4的单例
    val itemFourLambda = @Composable {
        liveShopComponent(
            data = liveShopBean(type = 4),
            videoUrl = "https://example.com",
            channelId = "1284407046",
            modifier = Modifier.fillMaxWidth()
        )
    }

    // 组件5的单例
    val itemFiveLambda = @Composable {
        liveShopComponent(
            data = liveShopBean(type = 5),
            videoUrl = "https://example.com",
            channelId = "1284407046",
            modifier = Modifier.fillMaxWidth()
        )
    }

    // 带click参数的组件单例
    val clickableItemLambda = @Composable {
        // The click handler is an empty lambda, so a click runs no code of its own here.
        liveShopComponent(
            data = createLiveShopBean(2, 2, 1),
            videoUrl = "https://example.com",
            channelId = "1284407046",
            click = {},
            modifier = Modifier.fillMaxWidth()
        )
    }
}
