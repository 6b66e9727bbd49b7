/*
 * Keeps ready-made composable lambdas for the PrivateDomainSetting popup and an image-loading
 * placeholder, stored on an object so each lambda is built only once. The two popup lambdas build
 * identical PrivateDomainTrafficSettingBean values except for willChat. In both, onAction only
 * calls a private no-op.
 */
package com.norvovia.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.norvovia.bean.PrivateDomainTrafficSettingBean

internal object PrivateDomainTrafficSingletons {

    private fun doNothing() {}

    /**
     * Popup sample with willChat set to 0.
     */
    val popupLambda1: @Composable () -> Unit = {
        PrivateDomainSetting(
            settingBean = PrivateDomainTrafficSettingBean(
                pickImg = "https://cdn.example/live/1284407046/upload/image/png/20260622/739046c79dbb4f308a6accf7fb7fa17b.png",
                wechatId = "13000000000",
                userDesc = "您好，我是您的专属会员顾问",
                descTxt = "添加我获取最新优惠资讯以及解答疑问",
                saveInfo = "请保存二维码到微信扫一扫",
                phone = "13000000000",
                willChat = 0
            ),
            onAction = { doNothing() }
        )
    }
    /**
     * Same sample bean as popupLambda1; only willChat changes, to 1, so the two can be compared
     * side by side.
     */
    val popupLambda2: @Composable () -> Unit = {
        PrivateDomainSetting(
            settingBean = PrivateDomainTrafficSettingBean(
                pickImg = "https://cdn.example/live/1284407046/upload/image/png/20260622/739046c79dbb4f308a6accf7fb7fa17b.png",
                wechatId = "13000000000",
                userDesc = "您好，我是您的专属会员顾问",
                descTxt = "添加我获取最新优惠资讯以及解答疑问",
                saveInfo = "请保存二维码到微信扫一扫",
                phone = "13000000000",
                willChat = 1
            ),
            onAction = { doNothing() }
        )
    }

    /**
     * Matches the loading-slot signature of Coil's SubcomposeAsyncImage. It ignores both the scope
     * and the loading state and fills all available space with a solid fixed-color box, so the
     * image area stays covered until loading finishes.
     */
    val placeholderLambda: @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading) -> Unit =
        { _, _ ->
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFFEBF2FF)))
        }
}
