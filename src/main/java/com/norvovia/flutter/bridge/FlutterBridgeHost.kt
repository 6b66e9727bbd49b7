/*
 * Defines the Flutter page's callbacks to its native host, with default bodies that forward
 * navigation, login and close requests to the host's delegate, which also supplies the activity.
 */
package com.norvovia.flutter.bridge

import androidx.fragment.app.FragmentActivity
import com.norvovia.flutter.model.FlutterNativePageRequest

interface FlutterBridgeHost {
    val flutterBridgeActivity: FragmentActivity
        get() = flutterBridgeDelegate.activity

    val flutterBridgeDelegate: FlutterBridgeHostDelegate

    fun onFlutterOpenNativePage(request: FlutterNativePageRequest) {
        flutterBridgeDelegate.openNativePage(request)
    }

    fun onFlutterRequestLogin(redirectRoute: String?) {
        flutterBridgeDelegate.requestLogin(redirectRoute)
    }

    fun onFlutterCloseRequested() {
        flutterBridgeDelegate.close()
    }

    /**
     * Has an empty default body, so a host overrides it only when it must react to this signal.
     */
    fun onFlutterGoodsDetailContentReady() {
    }
}
