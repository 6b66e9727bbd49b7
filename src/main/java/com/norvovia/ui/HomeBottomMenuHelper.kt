/*
 * Runs the home screen's bottom tab bar: it builds the tab list, draws it with Compose and shows
 * the fragment of the selected tab in the activity's fragment container. Three StateFlows hold the
 * shared state: the tab list, the theme color and the selected tab. The Compose bar reads all
 * three, and the collectors started in initData turn changes into fragment transactions, a
 * pre-added mall page and refreshes. The helper must be added as a lifecycle observer, since
 * onCreate registers for EventBus, builds the view and starts the collectors. No tab list loads
 * until forcedUpdateFlow has emitted a key. Each load goes through updateBottomMenu, which picks
 * the local or the server list.
 */
package com.norvovia.ui

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import coil3.compose.AsyncImage
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.api.HomeManager
import com.norvovia.bean.LocalMainBottomMenu
import com.norvovia.bean.MainBottomMenu
import com.norvovia.bean.MainBottomMenuListBean
import com.norvovia.bean.RemoteMainBottomMenu
import com.norvovia.databinding.ActivityHomeBinding
import com.norvovia.flutter.bridge.FlutterBridgeHost
import com.norvovia.flutter.engine.FlutterEngineManager
import com.norvovia.flutter.navigation.FlutterFragmentFactory
import com.norvovia.flutter.navigation.FlutterPageSpecs
import com.norvovia.ui.fragment.NativeHomeFragment
import com.norvovia.ui.fragment.NativeMineFragment
import com.norvovia.ui.fragment.manage.ManageBusinessFragment
import com.norvovia.ui.fragment.manage.ManageHomeFragment
import com.norvovia.ui.fragment.manage.ManageIntroductionFragment
import com.norvovia.ui.fragment.manage.ManageMeFragment
import com.norvovia.ui.fragment.manage.ManageWorkbenchFragment
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.ui.web.tbs.BaseTbsWebViewFragment
import com.norvovia.utils.ColorUtils
import com.norvovia.utils.DoMainHostUtils
import com.norvovia.utils.SiteInfoDataStore
import app.iconfont.AppIconFont
import app.iconfont.IconFont
import iconfont.RemixIconFont
import io.flutter.embedding.android.FlutterFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.norvovia.ui.refresh.TagRefreshable as Refreshable
import app.utils.colorOf
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment
import vzan.live.chuan_shan_jia.utils.PangolinOpenGrayUtils
import java.lang.ref.WeakReference

/**
 * Holds the activity and its lifecycle scope only through weak references, so each use goes
 * through get() and quietly does nothing once they are cleared.
 */
class HomeBottomMenuHelper(act: HomeActivity) : DefaultLifecycleObserver {

    private val mActivity: WeakReference<HomeActivity> = WeakReference(act)
    private val lifecycleScope: WeakReference<LifecycleCoroutineScope> = WeakReference(act.lifecycleScope)

    private var mUpdateMenuDataJob: Job? = null
    private val mViewBinding: ActivityHomeBinding by lazy { act.getHomeBinding() }
    /**
     * StateFlow drops a value equal to the current one, so publishing an equal list triggers no
     * recomposition and no mall pre-add check.
     */
    private val mMenusFlow = MutableStateFlow<List<MainBottomMenu>>(emptyList())
    private val mRemoteThemeColorState = MutableStateFlow(DEFAULT_THEME_COLOR)
    /**
     * Null means no tab is selected and no fragment transaction runs. Setting an equal menu emits
     * nothing, so tapping the tab that is already selected does not re-run the transaction.
     */
    private val mCurrentMenuState = MutableStateFlow<MainBottomMenu?>(null)
    /**
     * Stays null until the first forced update, and updateBottomMenu returns early while it is
     * null.
     */
    private var mForcedUpdateOldTAG: Any? = null
    /**
     * Starts at construction time, so a resume soon after creation falls under the 30-second gap
     * in doPreventWhiteScreen.
     */
    private var mPauseTime: Long = System.currentTimeMillis()
    /**
     * Only ever set to true, so the mall page is pre-added at most once for each helper.
     */
    private var hasPreAddedMallFragment = false
    private var isBottomMenuHiddenForIme = false
    /**
     * Saved before hiding for the keyboard, so a GONE that was set elsewhere is restored as GONE
     * and not forced back to VISIBLE.
     */
    private var bottomMenuVisibilityBeforeIme = View.VISIBLE
    private var bottomLineVisibilityBeforeIme = View.VISIBLE


    companion object {
        private const val TAG = "HomeBottomMenuHelper ==>"
        /**
         * Every tab fragment's tag starts with this prefix. The hide and remove passes match on it
         * and leave other fragments in the manager alone.
         */
        private const val FragmentTagStart = "Menu"

        private val DEFAULT_THEME_COLOR = Color(colorOf(R.color.colorAccent))
        private val NORMAL_COLOR = Color(0xFFBFC2CC)


        private const val FALLBACK_ICON = "iconbianwaibulianjie1"

        /**
         * Lives in the companion, so it is shared by every helper. It has no replay, so a key
         * emitted while no helper is collecting is dropped.
         */
        private val HomeBottomMenuHelperForcedUpdateFlow = MutableSharedFlow<Any>()

        val forcedUpdateFlow: MutableSharedFlow<Any> get() = HomeBottomMenuHelperForcedUpdateFlow
    }

    /**
     * The result of resolveIcon, with one case for each way MenuIcon can draw a server icon.
     */
    sealed interface IconSource {
        data object Empty : IconSource
        data class Network(val url: String) : IconSource
        data class WebFont(val name: String) : IconSource
        data class AppFont(val name: String) : IconSource

        data class RemixFont(val name: String) : IconSource

    }

    /**
     * Each item takes an equal share of the width through weight(1f), and the selected item is
     * found by equality with menu. Server items use the theme color when selected, while local
     * items use their own color resources.
     */
    @Composable
    private fun BottomMenu(
        list: List<MainBottomMenu>,
        color: Color,
        menu: MainBottomMenu?,
        onItemClick: (MainBottomMenu, Int) -> Unit,
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            list.forEachIndexed { index, item ->
                val currentSelected = menu == item
                val (text: String?, textColor: Color) = when (item) {
                    is RemoteMainBottomMenu -> item.title to if (currentSelected) color else NORMAL_COLOR
                    is LocalMainBottomMenu -> item.name to Color(colorOf(if (currentSelected) item.nameColorSelected else item.nameColorNormal))
                }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onItemClick(item, index) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    when (item) {
                        is RemoteMainBottomMenu -> MenuIcon(item, currentSelected, color)
                        is LocalMainBottomMenu -> MenuIcon(item, currentSelected)
                    }
                    // A null title shows as empty text, and a long one is cut to a single
                    // ellipsized line.
                    Text(
                        text = text.orEmpty(),
                        color = textColor,
                        fontSize = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }

    /**
     * Server images are drawn untinted, while font icons get the theme color when selected and
     * NORMAL_COLOR otherwise.
     */
    @Composable
    private fun MenuIcon(menu: RemoteMainBottomMenu, currentSelected: Boolean, color: Color) {
        val icon = if (currentSelected) menu.focusImg else menu.defaultImg
        val icon2 = if (currentSelected) menu.defaultImg else menu.focusImg
        // Falls back to the other image when the preferred one is blank. For example, a selected
        // item with a blank focusImg and a defaultImg of "ri-home-line" resolves "ri-home-line".
        // If both are blank, resolveIcon receives an empty string and goes to its fallback.
        val icon3 = if (icon.isNullOrBlank()) icon2 else icon
        val source = resolveIcon(icon3)
        val tint = if (currentSelected) color else NORMAL_COLOR
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center,
        ) {
            when (source) {
                is IconSource.Network -> AsyncImage(
                    model = source.url,
                    contentDescription = menu.title,
                    modifier = Modifier.size(26.dp),
                    contentScale = ContentScale.Fit,
                )

                is IconSource.WebFont -> IconFont.icon(
                    name = source.name,
                    modifier = Modifier.size(26.dp),
                    size = 24.sp,
                    color = tint,
                )

                is IconSource.AppFont -> AppIconFont.Icon(
                    name = source.name,
                    modifier = Modifier.size(26.dp),
                    fontSize = 24.sp,
                    color = tint,
                )

                is IconSource.RemixFont -> RemixIconFont.icon(
                    name = source.name,
                    modifier = Modifier.size(26.dp),
                    size = 24.sp,
                    color = tint,
                )

                // Only the empty 28dp box is drawn, which keeps the label in line with its
                // neighbors.
                IconSource.Empty -> Unit
            }
        }
    }

    @Composable
    private fun MenuIcon(menu: LocalMainBottomMenu, currentSelected: Boolean) {
        // Both values are drawable resource ids, which painterResource loads.
        val icon = if (currentSelected) menu.iconSelected else menu.iconNormal
        Box(
            modifier = Modifier.size(28.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = menu.name,
                modifier = Modifier.size(26.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }

    private fun initView() {
        mViewBinding.composeBottomMenu.apply {
            // Ties the composition to the view tree's lifecycle, so the bar is disposed when the
            // activity's views are destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val menus by mMenusFlow.collectAsStateWithLifecycle()
                val themeColor by mRemoteThemeColorState.collectAsStateWithLifecycle()
                val currentMenu by mCurrentMenuState.collectAsStateWithLifecycle()
                BottomMenu(menus, themeColor, currentMenu) { item, index ->
                    // 当前页面超过刷新间隔时先刷新，再切换到点击的选项卡
                    val fragment = currentMenu?.currentFragment()
                    // Checks the tab being left, not the tab that was tapped.
                    val needRefresh = needRefresh(fragment)
                    if (needRefresh && (fragment is Refreshable)) fragment.refreshByTag("")
                    mCurrentMenuState.value = item
                }
            }
        }
    }

    /**
     * Hides the bar only while the keyboard is up and the selected tab shows a FlutterFragment.
     * The early return on an unchanged result keeps a repeated call from saving GONE over the real
     * visibilities. For example, the keyboard opens on a Flutter tab, so VISIBLE is saved and the
     * bar is hidden; a second true call returns at once; the keyboard closing then restores
     * VISIBLE.
     */
    fun onImeVisibilityChanged(isImeVisible: Boolean) {
        val shouldHideBottomMenu = isImeVisible && currentFragment() is FlutterFragment
        if (shouldHideBottomMenu == isBottomMenuHiddenForIme) return
        isBottomMenuHiddenForIme = shouldHideBottomMenu
        if (shouldHideBottomMenu) {
            bottomMenuVisibilityBeforeIme = mViewBinding.composeBottomMenu.visibility
            bottomLineVisibilityBeforeIme = mViewBinding.bottomLine.visibility
            mViewBinding.composeBottomMenu.visibility = View.GONE
            mViewBinding.bottomLine.visibility = View.GONE
        } else {
            mViewBinding.composeBottomMenu.visibility = bottomMenuVisibilityBeforeIme
            mViewBinding.bottomLine.visibility = bottomLineVisibilityBeforeIme
        }
    }

    private fun needRefresh(fragment: Fragment?): Boolean {

        // Only the two web fragment types report a refresh time. Every other fragment uses now, so
        // its gap is about zero and it never counts as stale.
        val lastRefreshTime = when (fragment) {
            is BaseWebViewFragment<*, *> -> fragment.lastRefreshTime
            is BaseTbsWebViewFragment<*, *> -> fragment.lastRefreshTime
            else -> System.currentTimeMillis()
        }
        // The threshold is 600000 ms, or ten minutes. For example, a last refresh 11 minutes ago
        // gives 660000, which is over the threshold, so the result is true.
        return (System.currentTimeMillis() - lastRefreshTime) > 10 * 60 * 1000
    }

    private fun initData() {
        // Does nothing at this point unless a forced key is already recorded, which the
        // forcedUpdateFlow collector below sets.
        updateBottomMenu()
        lifecycleScope.get()?.launch {
            // combine emits only after all five sources have emitted once. distinctUntilChanged
            // then skips any emission whose five values all equal the previous set, so only a real
            // change reaches the gated updateBottomMenu.
            combine(
                LiveRoomNotificationUtils.getRoomStateFlow(),
                LiveRoomNotificationUtils.getBottomNaviGaFlow(),
                PangolinOpenGrayUtils.openGrayFlow,
                LiveRoomNotificationUtils.getLiveStatusFlow(),
                LiveRoomNotificationUtils.getNotificationFlow(),
            ) { values -> values.toList() }.distinctUntilChanged().collect {
                updateBottomMenu()
            }
        }

        lifecycleScope.get()?.launch {
            forcedUpdateFlow.collect {
                // The tag must be set before updateBottomMenu(), or the call returns at its first
                // check. Menu fragments are removed first so the new list builds fresh ones.
                // Only a new key (room, native flags) rebuilds: the rebuilt pages ask for the mall state again.
                if (it == mForcedUpdateOldTAG) return@collect
                mForcedUpdateOldTAG = it
                clearAllFragment()
                // The removed pages come back only through a new list and a new selection.
                mMenusFlow.value = emptyList()
                // Emptying the list also means the next list will differ from the current one, so
                // the update paths below publish it and choose a first tab.
                mCurrentMenuState.value = null
                updateBottomMenu()
            }
        }

        /**
         * 底部选项卡发生变化时，预先添加商城页面
         */
        lifecycleScope.get()?.launch {
            // Runs on every published list. preAddMallFlutterFragmentIfNeeded returns at once
            // after its first success.
            mMenusFlow.collect { menus ->
                preAddMallFlutterFragmentIfNeeded(menus)
            }
        }

        /**
         * 监听选项卡改变，显示对应的[Fragment]
         */
        lifecycleScope.get()?.launch {
            // getFragment may return null, and then the screen is left as it is. One transaction
            // hides every other tab fragment and then shows the selected fragment, or adds it if
            // it is not yet added.
            mCurrentMenuState.collect { menu ->
                val activity = mActivity.get() ?: return@collect
                if (activity.isFinishing || menu == null) return@collect
                val fragment = menu.getFragment() ?: return@collect
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                fragmentManager.fragments.forEach {
                    // Compares by identity, and fragments without the tab prefix are never hidden.
                    if (it !== fragment && it.tag?.startsWith(FragmentTagStart) == true) transaction.hide(it)
                }
                if (fragment.isAdded) transaction.show(fragment)
                else transaction.add(mViewBinding.fragmentContainer.id, fragment, createFragmentTag(menu, fragment))
                // Commits even after the state is saved; a transaction made then can be lost if
                // the activity is restored.
                transaction.commitAllowingStateLoss()
            }
        }

        lifecycleScope.get()?.launch {
            // Each emission re-checks the selected tab with the same ten-minute rule that the tap
            // handler uses.
            VzanSPUtils.getTbsFlow().collect {
                mCurrentMenuState.value?.currentFragment()?.let { fragment ->
                    val needRefresh = needRefresh(fragment)
                    if (needRefresh && (fragment is Refreshable)) fragment.refreshByTag("")
                }
            }
        }
    }


    fun currentFragment(): Fragment? {
        // Null when no tab is selected or the selected menu holds no fragment.
        return mCurrentMenuState.value?.currentFragment()
    }

    fun currentMenuState(): StateFlow<MainBottomMenu?> = mCurrentMenuState.asStateFlow()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registers for events before the view and the collectors exist; onDestroy unregisters.
        EventBusHelper.register(this)
        initView()
        initData()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, but it does nothing for pauses shorter than 30 seconds.
        doPreventWhiteScreen()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mPauseTime = System.currentTimeMillis()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBusHelper.unregister(this)
        // Clears the list for anything still reading it. The lifecycle scope cancels the
        // collectors by itself.
        mMenusFlow.value = emptyList()
        owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }

    /**
     * Only events with code 655377 are handled. The data string names a tab, which is found by the
     * class of its current fragment, or for the two shop and personal-center strings also by the
     * server type "1"/"2" or by the local menu type. The first match in list order wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        if (event.code == 655377) {
            val menu = when (event.data) {
                "home" -> mMenusFlow.value.find { it.currentFragment() is ManageHomeFragment }

                "work" -> mMenusFlow.value.find { it.currentFragment() is ManageWorkbenchFragment }

                "mine" -> mMenusFlow.value.find { it.currentFragment() is ManageMeFragment }

                "business" -> mMenusFlow.value.find { it.currentFragment() is ManageBusinessFragment }

                "ShortPlay" -> mMenusFlow.value.find { it.currentFragment() is HomeShortVideoFragment }

                "introduction" -> mMenusFlow.value.find { it.currentFragment() is ManageIntroductionFragment }

                "ShopMain" -> mMenusFlow.value.find {
                    val instance = it.currentFragment() is NativeHomeFragment
                    instance || (it is RemoteMainBottomMenu && it.type == "1") ||

                            (it is LocalMainBottomMenu && it.menuType == LocalMainBottomMenu.LocalMenuType.Home)
                }

                "PersonalCenter" -> mMenusFlow.value.find {

                    (it.currentFragment() is NativeMineFragment || (it is RemoteMainBottomMenu && it.type == "2") || (it is LocalMainBottomMenu && it.menuType == LocalMainBottomMenu.LocalMenuType.Mine))
                }

                else -> null

            }
            // An unknown string or a tab missing from the list leaves the selection unchanged.
            menu?.let {
                ActivityStackUtils.finishActivity(HomeActivity::class.java)
                mCurrentMenuState.value = it
            }
        }
    }

    fun onNewIntent() {
        // Goes through the same gates as every other update, so a new intent cannot load menus
        // before the first forced key or without a user id.
        updateBottomMenu()
    }

    /**
     * Removes every tab fragment in one transaction and does nothing if the activity is gone or
     * finishing. Menu objects that hold these fragments are not changed here.
     */
    private fun clearAllFragment() {
        val activity = mActivity.get() ?: return
        if (activity.isFinishing) return
        val transaction = activity.supportFragmentManager.beginTransaction()
        activity.supportFragmentManager.fragments.forEach { fragment ->
            if (fragment.tag?.startsWith(FragmentTagStart) == true) transaction.remove(fragment)
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Rebuilds the same tab with the same fields and a createTime of now. doPreventWhiteScreen
     * publishes this new object so that the selection collector runs again for the same tab.
     */
    private fun copyMenu(menu: MainBottomMenu): MainBottomMenu {
        return when (menu) {
            is LocalMainBottomMenu -> LocalMainBottomMenu(
                menu.menuType,
                menu.name,
                menu.iconNormal,
                menu.iconSelected,
                menu.nameColorNormal,
                menu.nameColorSelected,
                createTime = System.currentTimeMillis(),
            )

            is RemoteMainBottomMenu -> RemoteMainBottomMenu(
                menu.id, menu.type, menu.title, menu.link, menu.defaultImg, menu.focusImg, createTime = System.currentTimeMillis(),
            )
        }
    }

    /**
     * Example: after a 5-minute pause the gap is 300000 ms, which is at least 30000 ms. An
     * attached fragment with a view is then left alone, because 300000 is not over 600000. After a
     * 12-minute pause it is refreshed. A fragment that is detached or has lost its view is instead
     * re-selected through copyMenu.
     */
    private fun doPreventWhiteScreen() {
        val currentMenu = mCurrentMenuState.value ?: return
        val fragment = currentMenu.getFragment() ?: return
        val timeGap = System.currentTimeMillis() - mPauseTime
        if (timeGap < 30 * 1000) return
        if (!fragment.isAdded || (fragment.view == null)) {
            mCurrentMenuState.value = copyMenu(currentMenu)
            return
        }
        if ((fragment is Refreshable) && (timeGap > 10 * 60 * 1000)) fragment.refreshByTag("")
    }

    private fun resolveIcon(raw: String?): IconSource {
        // The input is trimmed first, and null becomes an empty string that fails every case
        // except the fallback.
        val icon = raw?.trim().orEmpty()
        return when {
            icon.startsWith("http://", ignoreCase = true) || icon.startsWith("https://", ignoreCase = true) -> IconSource.Network(icon)
            // A "ri-" name the Remix font does not know is not rejected yet. It contains no
            // "iconbian", so it is next tried against AppIconFont and then the fallback.
            icon.startsWith("ri-", ignoreCase = true) && (RemixIconFont.findCode(icon) != null) -> IconSource.RemixFont(icon)

            icon.contains("iconbian") && (IconFont.findCode(icon) != null) -> IconSource.WebFont(icon)
            icon.isNotEmpty() && icon.contains("iconbian").not() && (AppIconFont.findCodePoint(icon) != null) -> IconSource.AppFont(icon)


            // Used when nothing above matched, and only if IconFont has a code for it; otherwise
            // the icon is Empty.
            IconFont.findCode(FALLBACK_ICON) != null -> IconSource.WebFont(FALLBACK_ICON)
            else -> IconSource.Empty
        }
    }

    /**
     * Keeps one preferences file for each zbId and union id pair. A null zbId becomes the text
     * "null" in the file name through the string template.
     */
    private fun sp(): SharedPreferences {
        return AppContextHolder.getContext().getSharedPreferences(
            "remote_main_menu_data_${zbId()}" + "_" + VzanSPUtils.getUnionId(), Context.MODE_PRIVATE,
        )
    }

    private fun zbId(): String? = LiveRoomNotificationUtils.getZbId()

    private suspend fun getServerRemoteMenuInfo(): MainBottomMenuListBean? = withContext(Dispatchers.IO) {
        // A null zbId is sent as an empty string, and the call runs on the IO dispatcher.
        val response = HomeManager.getMainBottomNavigationInfo(zbId() ?: "")
        response.dataBean
    }

    private fun getRemoteMenuDataCache(): List<RemoteMainBottomMenu>? {
        // A missing key becomes an empty string. An empty or unparsable value ends in the catch
        // branch, so the method returns null instead of throwing.
        val menuStr = sp().getString("data", null) ?: ""
        return try {
            val type = object : TypeToken<List<RemoteMainBottomMenu>>() {}.type
            GsonUtils.getGson().fromJson<List<RemoteMainBottomMenu>>(menuStr, type)!!
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }


    private fun saveRemoteMenuDataCache(list: List<RemoteMainBottomMenu>) {
        val jsonStr = GsonUtils.toJsonString(list)
        // apply writes to disk asynchronously, replacing the whole list under the single key
        // "data".
        sp().edit().putString("data", jsonStr).apply()
    }

    private suspend fun getServerThemeColor(): String? = withContext(Dispatchers.IO) { SiteInfoDataStore.serverThemeColorQuery() }

    /**
     * Publishes in two stages. First it publishes the cached list, if that differs from the
     * current one, so the bar shows at once; then it publishes the filtered server list. The
     * server list is saved and published only when it differs from both the list present on entry
     * and the cache. Example: entry list empty, cache [A,B], server [A,B]: the cache is published
     * and the server list changes nothing. If the server returns [A,C] instead, it is saved,
     * published and A is selected.
     */
    private suspend fun updateRemoteBottomMenu() = withContext(Dispatchers.IO) {
        // 🔥 如果已经登陆了，就直接请求数据
        val userId = VzanSPUtils.getUserId()
        if (userId.isEmpty()) return@withContext

        // 更新主题颜色。如果本地没有就给默认的
        val themeColor = SiteInfoDataStore.getThemeColor()
        mRemoteThemeColorState.value = ColorUtils.parseColor(themeColor, DEFAULT_THEME_COLOR)
        // 获得服务器的主题颜色并保存
        val themeColorServer = getServerThemeColor()
        // The saved color is overwritten only by a non-empty server value that differs from it.
        if ((themeColor != themeColorServer) && !themeColorServer.isNullOrEmpty()) {
            SiteInfoDataStore.saveThemeColor(themeColorServer)
            mRemoteThemeColorState.value = ColorUtils.parseColor(themeColorServer, DEFAULT_THEME_COLOR)
        }

        // 首次加载选项卡从本地读取
        val currentList = mMenusFlow.value
        val localList = getRemoteMenuDataCache() ?: emptyList()
        if (currentList != localList) {
            mMenusFlow.value = localList
            // Replacing the list always resets the selection to the first tab, or to null for an
            // empty list.
            mCurrentMenuState.value = localList.firstOrNull()
        }

        // 获取接口选项卡数据
        val remoteMainMenu = getServerRemoteMenuInfo()
        // 过滤非法选项卡
        val menus = RemoteMainBottomMenu.filterMenu(remoteMainMenu?.menus)
        // 检查选项卡中的网址是否正确
        RemoteMainBottomMenu.checkConfigLink(DoMainHostUtils.getDoMain().orEmpty(), menus)

        // A null server list is treated as empty and compared like any other list.
        val newList = menus ?: emptyList()
        // currentList is still the value read before the cache was published, so this compares
        // against the list present on entry.
        if ((currentList != newList) and (localList != newList)) {
            // 数据发生了变化，保存数据到本地
            saveRemoteMenuDataCache(newList)
            mMenusFlow.value = newList
            mCurrentMenuState.value = newList.firstOrNull()
        }
        LogUtils2.info(TAG, "updateRemoteBottomMenu = ${GsonUtils.toJsonString(mMenusFlow.value)}")

    }

    /**
     * Pre-adds the mall page only for the first server tab whose type is "27". If it finds an
     * existing fragment under the same tag, it reuses that one and adds nothing. The menu's
     * mFragment is set either way, so the tab carries this instance.
     */
    private fun preAddMallFlutterFragmentIfNeeded(menus: List<MainBottomMenu>) {
        if (hasPreAddedMallFragment) return
        // Returns without setting the flag, so a later list emission tries again once the activity
        // can take a transaction.
        val activity = mActivity.get()?.takeIf { it.isFinishing.not() && it.supportFragmentManager.isStateSaved.not() } ?: return
        val menu = menus.filterIsInstance<RemoteMainBottomMenu>().firstOrNull { it.type == "27" } ?: return
        val fragment = createFlutterSortListFragment(activity) ?: return
        val tag = createFragmentTag(menu, fragment)
        val fragmentManager = activity.supportFragmentManager
        val existingFragment = fragmentManager.findFragmentByTag(tag)
        if (existingFragment != null) {
            menu.mFragment = existingFragment
            hasPreAddedMallFragment = true
            return
        }
        // Added hidden, so the Flutter page is built before its tab is shown.
        fragmentManager.beginTransaction().add(mViewBinding.fragmentContainer.id, fragment, tag).hide(fragment).commitAllowingStateLoss()
        menu.mFragment = fragment
        hasPreAddedMallFragment = true
    }

    private fun createFlutterSortListFragment(activity: Activity): Fragment? {
        return FlutterEngineManager.getOrCreateFragmentEngineId(
            pageSpec = FlutterPageSpecs.homeSortList(zbId = LiveRoomNotificationUtils.getZbId() ?: "", userId = VzanSPUtils.getCookieBean()?.id.orEmpty(), showBack = false), host = activity as FlutterBridgeHost,
        ).let(FlutterFragmentFactory::createCached)
    }

    private fun createFragmentTag(menu: MainBottomMenu, fragment: Fragment): String {
        // Example: a server tab with id 12 whose fragment class is Foo gets the tag "MenuFoo12".
        // Local tabs use their menu type in place of the id.
        val tag = FragmentTagStart + fragment.javaClass.simpleName
        return when (menu) {
            is RemoteMainBottomMenu -> tag + menu.id
            is LocalMainBottomMenu -> tag + menu.menuType
        }
    }

    private suspend fun updateLocalBottomMenu() {
        // 如果没有登陆，就不更新
        if (VzanSPUtils.getUserId().isEmpty()) return
        val currentList = mMenusFlow.value
        val newList = LocalMainBottomMenu.createMenuList()
        // Publishes only a list that differs from the current one, and then resets the selection
        // to its first tab.
        if (currentList != newList) {
            // 数据发生了变化
            mMenusFlow.value = newList
            mCurrentMenuState.value = newList.firstOrNull()
        }
        LogUtils2.info(TAG, "updateLocalBottomMenu = ${GsonUtils.toJsonString(mMenusFlow.value)}")

    }

    /**
     * 更新底部选项卡：开启装修时使用本地选项卡，否则使用接口选项卡
     */
    private fun updateBottomMenu() {
        // Nothing loads until forcedUpdateFlow has emitted at least once, because
        // mForcedUpdateOldTAG is set only by that collector: each home screen waits for its own
        // mall state, as the native flags it reads may have been cleared since the last one.
        if (mForcedUpdateOldTAG == null) return
        // With no logged-in user, neither list is loaded and the bar keeps its current state.
        if (VzanSPUtils.getUserId().isEmpty()) return
        // Reads the current value without waiting; a null value counts as not decorated and
        // selects the server list.
        val openDecoration = LiveRoomNotificationUtils.getBottomNaviGaFlow().value?.openDecoration == true
        LogUtils2.info(TAG, "openDecoration = $openDecoration")
        // Cancels the previous update so that an older request does not publish after a newer one
        // has started. Cancellation is cooperative and takes effect at the old job's suspension
        // points.
        mUpdateMenuDataJob?.cancel()
        mUpdateMenuDataJob = lifecycleScope.get()?.launch {
            // 是否使用本地选项卡
            if (openDecoration) updateLocalBottomMenu()
            else updateRemoteBottomMenu()
        }
    }


}
