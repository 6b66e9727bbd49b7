/*
 * Builds the bottom navigation tabs for the main screen and turns each tab into its Fragment. The
 * companion's createMenuList is the entry point. It returns either the fixed five-tab JuDianTong
 * set or a general set, where each optional tab's factory returns null to leave the tab out. Those
 * null checks read audit-version flags, the channel name, the shop switch and feature flags only
 * when the list is built. Each resulting LocalMainBottomMenu later calls createFragment, which
 * picks a Fragment from its LocalMenuType.
 */
package com.norvovia.bean

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.ui.fragment.MallMainFragment
import com.norvovia.ui.fragment.manage.ManageBusinessFragment
import com.norvovia.ui.fragment.manage.ManageHomeFragment
import com.norvovia.ui.fragment.manage.ManageIntroductionFragment
import com.norvovia.ui.fragment.manage.ManageMeFragment
import com.norvovia.ui.fragment.manage.ManageWorkbenchFragment
import com.norvovia.ui.web.MessageFragment
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.ClusterType
import com.norvovia.utils.HomeStyle
import vzan.live.chuan_shan_jia.utils.PangolinOpenGrayUtils

/**
 * 其他角度参考 [MainBottomMenu]
 */
data class LocalMainBottomMenu(
    val menuType: LocalMenuType,
    val name: String? = null,
    @DrawableRes val iconNormal: Int,
    @DrawableRes val iconSelected: Int,
    @ColorRes val nameColorNormal: Int = R.color.tab_text_color,
    @ColorRes val nameColorSelected: Int = R.color.tab_select_text_color,
    val createTime: Long? =null
) : MainBottomMenu() {
    /**
     * Factory functions for the tabs. They resolve names through the application context, so they
     * must not be called before AppContextHolder has a context.
     */
    companion object {
        /**
         * Resolves a string resource through the global application context rather than an
         * Activity, so the text follows that context's configuration.
         */
        fun getString(@StringRes resId: Int): String = AppContextHolder.getAppContext().getString(resId)
        /**
         * The order of the calls below fixes the left-to-right tab order. Each optional factory
         * may return null and is then skipped. Mine is added unconditionally and last, so the list
         * always holds at least one entry.
         */
        private fun createMenus(): List<LocalMainBottomMenu> {
            return ArrayList<LocalMainBottomMenu>().apply {
                createHomeMenu()?.also {
                    add(it)
                }
                createReview1Menu()?.also {
                    add(it)
                }
                createLiveMenu()?.also {
                    add(it)
                }
                createMallMenu()?.also {
                    add(it)
                }
                createMsgMenu()?.also {
                    add(it)
                }
                createReview2Menu()?.also {
                    add(it)
                }
                createShortPlay()?.also {
                    add(it)
                }
                add(createWeMenu())
            }
        }

        /**
         * 居店通 5 个菜单
         */
        private fun createJuDianTongMenus(): List<LocalMainBottomMenu> {
            // Fixed list with no gating: always exactly five tabs, in this order, each using the
            // default text colours.
            return listOf(
                createMenu(
                    LocalMenuType.JuDianTongHome,
                    getString(R.string.home_tab_mg_home),
                    R.mipmap.icon_tab_mg_home_normal,
                    R.mipmap.icon_tab_mg_home
                ),
                createMenu(
                    LocalMenuType.JuDianTongProjectLibrary,
                    getString(R.string.home_tab_mg_project),
                    R.mipmap.icon_tab_mg_intro_normal,
                    R.mipmap.icon_tab_mg_intro
                ),
                createMenu(
                    LocalMenuType.JuDianTongWorkbench,
                    getString(R.string.home_tab_mg_work),
                    R.mipmap.icon_tab_mg_work_normal,
                    R.mipmap.icon_tab_mg_work
                ),
                createMenu(
                    LocalMenuType.JuDianTongBusinessSchool,
                    getString(R.string.home_tab_mg_business),
                    R.mipmap.icon_tab_mg_business_normal,
                    R.mipmap.icon_tab_mg_business
                ),
                createMenu(
                    LocalMenuType.JuDianTongMine,
                    getString(R.string.home_tab_mg_me),
                    R.mipmap.icon_tab_mg_me_normal,
                    R.mipmap.icon_tab_mg_me
                )
            )
        }

        /**
         * Picks the tab set once per call by comparing the ClusterType parsed from a constant
         * argument. A change in any flag read by the factories only shows up when this is called
         * again.
         */
        fun createMenuList(): List<LocalMainBottomMenu> {
            return if (ClusterType.fromValue("2") == ClusterType.STYLE_3) {
                //居店通菜单
                createJuDianTongMenus()
            }else{
                createMenus()
            }
        }

        /**
         * 首页
         */
        private fun createHomeMenu(): LocalMainBottomMenu? {
            // In the audit version, when the channel-name check passes, the shop-style home tab is
            // dropped before the shop switch is even consulted.
            if (VzanSPUtils.isAuditVersion() && "".contains(AppInitUtils.getUMChannelName())){
                return null
            }
            if (VzanSPUtils.isAuditVersion() && "".contains(AppInitUtils.getUMChannelName())) {
                return null
            }
            // Only an explicit true shows the tab. A missing switch or a null mallOpen hides it
            // just as false does.
            if (LiveRoomNotificationUtils.getShopSwitch()?.mallOpen != true) {
                //不带商城
                return null
            }
            return createMenu(
                LocalMenuType.Home,
                getString(R.string.home_tab_shop),
                R.mipmap.icon_main_shop_normal,
                R.mipmap.icon_main_shop_highlight
            )
        }

        /**
         * 回顾2:签到
         */
        private fun createReview2Menu(): LocalMainBottomMenu? {
            // Review2 requires both the audit version and a passing channel-name check. Outside
            // the audit version it never appears.
            if (!VzanSPUtils.isAuditVersion()){
                //不是过审版本 不显示
                return null
            }
            if (!"".contains(AppInitUtils.getUMChannelName())){
                return null
            }
            return createMenu(
                LocalMenuType.Review2,
                getString(R.string.home_tab_review2),
                R.drawable.ic_tab_signin_normal,
                R.drawable.ic_tab_signin_selected
            )
        }

        /**
         * 短剧
         */
        private fun createShortPlay(): LocalMainBottomMenu? {
            //非过审版本
            if (VzanSPUtils.isAuditVersion()){
                // Short play is hidden in the audit version, which is the opposite of the Review
                // tabs' rule.
                return null
            }
            // Reads the flow's current value at build time, and null counts as closed. A later
            // emission does not add the tab until the menu list is rebuilt.
            if (PangolinOpenGrayUtils.openGrayFlow.value != true){
                return null
            }
            // A passing channel-name check hides short play. The Review tabs need the same check
            // to pass in order to show, so in the audit version the two never coexist.
            if ("".contains(AppInitUtils.getUMChannelName())){
                return null
            }
            // Passes both colours explicitly so that the selected label is white instead of the
            // default selected tab colour.
            return createMenu(
                LocalMenuType.ShortPlay,
                getString(R.string.home_tab_short_play),
                R.mipmap.icon_main_short_play_normal,
                R.mipmap.icon_main_short_play_highlight,
                R.color.tab_text_color,
                R.color.white
            )
        }

        /**
         * 回顾1:我的奖分
         */
        private fun createReview1Menu(): LocalMainBottomMenu? {
            // Same two conditions as Review2, so Review1 and Review2 are either both present or
            // both absent.
            if (!VzanSPUtils.isAuditVersion()){
                //不是过审版本 不显示
                return null
            }
            if (!"".contains(AppInitUtils.getUMChannelName())){
                return null
            }
            return createMenu(
                LocalMenuType.Review1,
                getString(R.string.home_tab_review1),
                R.drawable.ic_tab_points_normal,
                R.drawable.ic_tab_points_selected
            )
        }

        /**
         * 商城
         */
        private fun createMallMenu(): LocalMainBottomMenu? {
            // Snapshot of the mall flag from MallMainFragment's companion, taken when the list is
            // built.
            if (!MallMainFragment.Companion.isOpenMall) {
                return null
            }
            return createMenu(
                LocalMenuType.Mall,
                getString(R.string.home_tab_mall),
                R.drawable.ic_tab_mall_normal,
                R.drawable.ic_tab_mall_selected
            )
        }

        /**
         * 直播
         */
        private fun createLiveMenu(): LocalMainBottomMenu? {
            // The Live tab is omitted when the HomeStyle parsed from a constant argument equals
            // STYLE_0; otherwise it is included.
            return if (HomeStyle.fromValue("0") == HomeStyle.STYLE_0) {
                null
            } else {
                createMenu(
                    LocalMenuType.Live,
                    getString(R.string.home_tab_live),
                    R.mipmap.icon_tab_live_normal,
                    R.mipmap.icon_tab_live
                )
            }
        }

        /**
         * 消息
         */
        private fun createMsgMenu(): LocalMainBottomMenu? {
            // Message tab visibility is a snapshot of MessageFragment's companion flag at build
            // time.
            return if (!MessageFragment.Companion.isOpenMsg) {
                null
            } else {
                createMenu(
                    LocalMenuType.Message,
                    getString(R.string.home_tab_message),
                    R.drawable.ic_tab_message_normal,
                    R.drawable.ic_tab_message_selected,
                )
            }
        }

        /**
         * 我的
         */
        private fun createWeMenu(): LocalMainBottomMenu {
            // The only general tab without a null path, which guarantees createMenus never returns
            // an empty list.
            return createMenu(
                LocalMenuType.Mine,
                getString(R.string.home_tab_mine),
                R.mipmap.icon_tab_mine_normal,
                R.mipmap.icon_tab_mine
            )
        }

        /**
         * Central constructor wrapper. It never sets createTime, so every menu built here has a
         * null createTime. Because the class is a data class, menus with equal fields, createTime
         * included, compare equal.
         */
        private fun createMenu(
            type: LocalMenuType,
            name: String?,
            @DrawableRes iconNormal: Int,
            @DrawableRes iconSelected: Int,
            @ColorRes nameColorNormal: Int = R.color.tab_text_color,
            @ColorRes nameColorSelected: Int = R.color.tab_select_text_color
        ) = LocalMainBottomMenu(
            type,
            name,
            iconNormal,
            iconSelected,
            nameColorNormal,
            nameColorSelected
        )
    }

    /**
     * The `when` is exhaustive over the sealed LocalMenuType, so adding a new type will not
     * compile until it gets a branch here. NativeHome has a branch although no factory in this
     * class produces it.
     */
    override fun createFragment(): Fragment? {
            return when (menuType) {
                LocalMenuType.NativeHome -> createNativeHomeFragment()
                LocalMenuType.Home -> {
                    // The native-home choice is made when the fragment is created, not when the
                    // menu was built, so a Home tab can yield either fragment depending on the
                    // current preference.
                    if (VzanSPUtils.isNativeHome()) {
                        createNativeHomeFragment()
                    } else {
                        createHomeFragment()
                    }
                }
                //短剧
                LocalMenuType.ShortPlay -> createShortVideoFragment()
                // Review1 creates its fragment without a branch comment, but it mirrors Review2:
                // both come from createReviewNFragment helpers.
                LocalMenuType.Review1 -> createReview1Fragment()
                //回顾2：签到
                LocalMenuType.Review2 -> createReview2Fragment()
                //直播
                LocalMenuType.Live -> createLiveFragment()
                //商城
                LocalMenuType.Mall -> createMallFragment()
                //消息
                LocalMenuType.Message -> createMsgFragment(null)
                //我的
                LocalMenuType.Mine -> createWeFragment()
                //居店通
                LocalMenuType.JuDianTongHome -> ManageIntroductionFragment.Companion.instance
                // Project library gets a fresh instance from newInstance() on each call. The other
                // JuDianTong tabs instead read the instance property of their fragment's
                // companion.
                LocalMenuType.JuDianTongProjectLibrary -> ManageHomeFragment.newInstance()
                LocalMenuType.JuDianTongWorkbench -> ManageWorkbenchFragment.Companion.instance
                LocalMenuType.JuDianTongBusinessSchool -> ManageBusinessFragment.Companion.instance
                LocalMenuType.JuDianTongMine -> ManageMeFragment.Companion.instance
            }
        }
    /**
     * Each type is an object, so comparisons against these values are identity checks. Two menus
     * share a type exactly when they refer to the same object.
     */
    sealed interface LocalMenuType {
        //原生首页
        object NativeHome : LocalMenuType
        //首页
        object Home : LocalMenuType
        //短剧
        object ShortPlay : LocalMenuType
        //回顾1:我的奖分
        object Review1 : LocalMenuType
        //回顾2:签到
        object Review2 : LocalMenuType
        //直播
        object Live : LocalMenuType
        //商城
        object Mall : LocalMenuType
        //消息
        object Message : LocalMenuType
        //我的
        object Mine : LocalMenuType

        //居店通
        //居店通首页:简介
        object JuDianTongHome : LocalMenuType

        //居店通：“项目库”
        object JuDianTongProjectLibrary : LocalMenuType

        //居店通：“工作台”
        object JuDianTongWorkbench : LocalMenuType

        //居店通：“商学院”
        object JuDianTongBusinessSchool : LocalMenuType

        //居店通：我的
        object JuDianTongMine : LocalMenuType
    }
}
