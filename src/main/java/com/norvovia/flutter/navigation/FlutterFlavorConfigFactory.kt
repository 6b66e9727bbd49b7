package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterFlavorConfig

object FlutterFlavorConfigFactory {
    fun create(): FlutterFlavorConfig {
        // Home route always ends in "/home"
        val homeUrlRoute = "https://live-cptapi.service.example".removeSuffix("/")
            .let { base ->
                if (base.endsWith("/home")) base else "$base/home"
            }
        // buyerPort ends in an open "phone=" parameter, so any text appended to it becomes that
        // parameter's value. biConsolePort carries a path, unlike the bare hosts around it.
        return FlutterFlavorConfig(
            environment = "exampleProd",
            buildType = "release",
            packageName = "com.example.tool",
            versionName = "26.09.14",
            enableUseJs = false,
            zbjDomainBuildType = "prod_",
            yunShopPort = "https://liveapi.service.example",
            buyerPort = "https://live.service.example/guide_pages/live_pages/slidingBlock/index.html?app=exampleapp&phone=",
            anchorPlatformPort = "https://wx.vendor.example",
            webSitePort = "https://upgrade.service.example",
            zbjDomainPort = "https://live-gw.service.example",
            iosSaveShopPort = "https://liveauth.service.example",
            androidSaveShopPort = "https://live-liveapi.service.example",
            liveRoomPort = "https://wx.service.example",
            liveRoomH5Port = "https://wx.service.example",
            miniappPort = "https://live-cptapi.service.example",
            zbdHomePort = "https://shop.service.example",
            liveDuibiPort = "https://scrm.service.example",
            anchorMgrPort = "https://zhibo-api.service.example",
            cptMgmtPort = "https://live-gw.service.example",
            newYunShopPort = "https://live-play.service.example",
            competitionPort = "https://live-play.service.example",
            liveStatisticsPort = "https://bill.service.example",
            videoPreviewPort = "https://live-interface.vendor.example",
            biConsolePort = "https://live-cptapi.service.example/yxapi",
            homeUrlRoute = homeUrlRoute,
            cpfDomain = "https://ypgw.service.example",
            cnzStatus = "exampleApp"
        )
    }
}
