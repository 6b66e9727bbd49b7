/*
 * Builds the page spec for the Flutter sort list opened from the home tab. Every param is a
 * string, so showBack is sent as "true" or "false", and omitted ids are sent as empty strings.
 */
package com.norvovia.flutter.navigation

import com.norvovia.flutter.model.FlutterPageSpec

object FlutterPageSpecs {
    fun homeSortList(
        zbId: String = "",
        userId: String = "",
        showBack: Boolean = true
    ): FlutterPageSpec {
        return FlutterPageSpec(
            route = "/sortlist",
            source = "home_tab",
            params = mapOf(
                "source" to "home_tab",
                "zbId" to zbId,
                "userId" to userId,
                "showBack" to showBack.toString()
            )
        )
    }
}
