/*
 * Supplies one fixed set of build and endpoint settings to the Flutter side. Every field is a
 * literal except marketingBaseUrl, which is derived from the chain host. Nothing is read from the
 * build or at runtime, so each call yields the same values.
 */
package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterFlavorConfig

object FlutterFlavorConfigFactory {
    fun create(): FlutterFlavorConfig {
        // Home route always ends in "/home"
        val homeUrlRoute = "https://live-cptapi.service.example".removeSuffix("/")
            .let { base ->
                if (base.endsWith("/home")) base else "$base/home"
            }
        // sliderVerificationUrl ends in an open "phone=" parameter, so any text appended to it becomes that
        // parameter's value. couponMarketingBaseUrl carries a path, unlike the bare hosts around it.
        return FlutterFlavorConfig(
            flavorName = "exampleProd",
            buildType = "release",
            applicationId = "com.example.tool",
            versionName = "26.09.14",
            debug = false,
            jpushHost = "prod_",
            mainApiBaseUrl = "https://liveapi.service.example",
            sliderVerificationUrl = "https://live.service.example/guide_pages/live_pages/slidingBlock/index.html?app=exampleapp&phone=",
            feedbackBaseUrl = "https://wx.vendor.example",
            updateBaseUrl = "https://upgrade.service.example",
            liveGatewayBaseUrl = "https://live-gw.service.example",
            authBaseUrl = "https://liveauth.service.example",
            liveApiBaseUrl = "https://live-liveapi.service.example",
            wechatBaseUrl = "https://wx.service.example",
            legacyWebBaseUrl = "https://wx.service.example",
            chainBaseUrl = "https://live-cptapi.service.example",
            shopBaseUrl = "https://shop.service.example",
            scrmBaseUrl = "https://scrm.service.example",
            imBaseUrl = "https://zhibo-api.service.example",
            imLiveBaseUrl = "https://live-gw.service.example",
            livePlayBaseUrl = "https://live-play.service.example",
            nativePlayerBaseUrl = "https://live-play.service.example",
            billBaseUrl = "https://bill.service.example",
            liveInterfaceBaseUrl = "https://live-interface.vendor.example",
            couponMarketingBaseUrl = "https://live-cptapi.service.example/yxapi",
            marketingBaseUrl = homeUrlRoute,
            liveGatewayRetryBaseUrl = "https://ypgw.service.example",
            appUA = "exampleApp"
        )
    }
}
