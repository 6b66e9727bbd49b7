/*
 * Describes one server-configured bottom tab and maps its type code to the fragment shown for it.
 * The mall tab builds a Flutter page on the newest bridge-host activity. The companion helpers
 * prepare a fetched list: checkConfigLink makes relative links absolute by editing each menu in
 * place, and filterMenu drops menus that have neither a known type nor a link.
 */
package com.norvovia.bean

import androidx.fragment.app.Fragment
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.engine.FlutterEngineManager
import com.norvovia.flutter.navigation.FlutterFragmentFactory
import com.norvovia.flutter.navigation.FlutterPageSpecs

data class RemoteMainBottomMenu(
    val id: String? = "",
    val type: String? = "",
    val title: String? = "",
    var link: String? = "",
    val defaultImg: String? = "",
    val focusImg: String? = "",
    val createTime: Long? = null
) : MainBottomMenu() {

    // A home tab only gets the native page when enabled; otherwise it falls back to its link.
    override fun createFragment() = when {
        type == MENU_TYPE_HOME && VzanSPUtils.isNativeHomeEnabled() -> createNativeHomeFragment()
        type == MENU_TYPE_MINE -> createWeFragment()
        type == MENU_TYPE_SHORT_VIDEO -> createShortVideoFragment()
        type == MAIN_BOTTOM_MENU_TYPE_MALL -> createFlutterSortListFragment()
        type == MENU_TYPE_MESSAGE -> createMsgFragment(link)
        else -> createOpenLinkFragment(link)
    }

    /**
     * Searches the activity stack from the newest end for a FlutterBridgeHost, and the tab gets no
     * fragment when none is open.
     */
    private fun createFlutterSortListFragment(): Fragment? {
        val host = ActivityStackUtils.getActivities()
            .asReversed()
            .firstOrNull { it is FlutterBridgeHost } as? FlutterBridgeHost
            ?: return null
        // A missing live-room id or logged-in user becomes an empty string instead of stopping the
        // build.
        val spec = FlutterPageSpecs.homeSortList(
            zbId = LiveRoomNotificationUtils.getZbId().orEmpty(),
            userId = VzanSPUtils.getCookieBean()?.id.orEmpty(),
            showBack = false
        )
        // The engine id comes from an existing engine for this spec and host, or a new one is
        // created, and the cached fragment is bound to it.
        val engineId = FlutterEngineManager.getOrCreateFragmentEngineId(spec, host)
        return FlutterFragmentFactory.createCached(engineId)
    }

    companion object {

        const val MENU_TYPE_HOME = "1"
        const val MENU_TYPE_MINE = "2"
        const val MENU_TYPE_SHORT_VIDEO = "37"
        const val MENU_TYPE_MESSAGE = "22"
        const val MAIN_BOTTOM_MENU_TYPE_MALL = "27"

        /**
         * Mutates link on the given menus and returns the same list. For example, host "a/" and
         * link "/b" give "a/b" after trimming the slashes. Links that are empty or start with
         * "http" stay unchanged.
         */
        fun checkConfigLink(host: String, menuList: List<RemoteMainBottomMenu>?): List<RemoteMainBottomMenu>? {
            menuList?.forEach { menu ->
                val link = menu.link.orEmpty()
                if (link.isNotEmpty() && !link.startsWith("http")) {
                    menu.link = "${host.removeSuffix("/")}/${link.removePrefix("/")}"
                }
            }
            return menuList
        }

        /**
         * Returns null for null input, otherwise a new list. A menu of an unlisted type such as
         * "5" is kept only if its link is non-empty.
         */
        fun filterMenu(menuList: List<RemoteMainBottomMenu>?): List<RemoteMainBottomMenu>? {
            if (menuList == null) return null
            val list = ArrayList<RemoteMainBottomMenu>()
            menuList.forEach { menu ->
                if (menu.type == MENU_TYPE_HOME ||
                    menu.type == MENU_TYPE_MINE ||
                    menu.type == MENU_TYPE_SHORT_VIDEO ||
                    menu.type == MENU_TYPE_MESSAGE ||
                    menu.type == MAIN_BOTTOM_MENU_TYPE_MALL ||
                    !menu.link.isNullOrEmpty()
                ) {
                    list.add(menu)
                }
            }

            return list
        }
    }
}
