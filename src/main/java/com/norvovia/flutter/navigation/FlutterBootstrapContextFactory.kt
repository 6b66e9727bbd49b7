/*
 * Builds the startup payload handed to a Flutter page. It combines the page spec's route and
 * source with app state read at call time: resources, the default locale, stored login, domain and
 * cookie values, shared HTTP headers, the fixed flavor config and the current room switch state.
 */
package com.norvovia.flutter.navigation

import android.content.Context
import androidx.core.content.ContextCompat
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.flutter.model.FlutterBootstrapContext
import com.norvovia.flutter.model.FlutterCookieBean
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.utils.HttpParamsUtils
import java.util.Locale

object FlutterBootstrapContextFactory {
    fun create(context: Context, pageSpec: FlutterPageSpec): FlutterBootstrapContext {
        // themeColor is written alpha first as eight uppercase hex digits, so opaque red
        // 0xFFFF0000 becomes "#FFFF0000". apiBaseUrl drops one trailing slash, and it becomes an
        // empty string when the stored domain is null or blank.
        return FlutterBootstrapContext(
            schemaVersion = 2,
            appName = context.getString(R.string.app_name),
            source = pageSpec.source,
            locale = Locale.getDefault().toLanguageTag(),
            themeColor = String.format("#%08X", ContextCompat.getColor(context, R.color.colorAccent)),
            authState = if (VzanSPUtils.isLoggedIn()) "loggedIn" else "guest",
            apiBaseUrl = VzanSPUtils.getDomainUrl().orEmpty().takeIf { it.isNotBlank() }?.removeSuffix("/").orEmpty(),
            route = pageSpec.route,
            useDemoData = false,
            commonHeaders = HttpParamsUtils.getHttpHeader(),
            flavorConfig = FlutterFlavorConfigFactory.create(),
            cookieBean = VzanSPUtils.getCookieBean()?.let { FlutterCookieBean.from(it) },
            roomInfo = LiveRoomNotificationUtils.shopSwitchState.value
        )
    }
}
