/*
 * Registers the native image platform view factory under a fixed view type, which the Flutter side
 * must pass to embed it.
 */
package com.norvovia.flutter.platform

import io.flutter.embedding.engine.FlutterEngine

/**
 * 注册原生图片 PlatformView 的工厂，供 Flutter 侧通过 AndroidView 嵌入。
 */
object NativeImageContextMenuPlugin {
    const val VIEW_TYPE = "xds-native-image-context-menu"

    fun register(engine: FlutterEngine) {
        engine.platformViewsController.registry.registerViewFactory(
            VIEW_TYPE,
            NativeImageViewFactory()
        )
    }
}
