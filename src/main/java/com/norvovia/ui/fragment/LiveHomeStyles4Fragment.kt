/*
 * Hosts a search bar, a paged browsing-history list and an auto-rotating pager of recommended
 * topics, all fed by a HomeViewModel shared through the activity. initData starts the first loads
 * and collects viewingHistoryFlow and topicListFlow, and pageIndex decides whether history results
 * replace or extend the list. A single carouselJob advances the pager only while the HomeActivity
 * menu state points at LiveHomeFragment. Start, tab changes, idle scroll states and new
 * recommendations restart it; stop, manual scrolling and leaving that tab cancel it. Typed text
 * and scanned QR results both go to loadTopicInfoByLiveUrl with mode 2.
 */
package com.norvovia.ui.fragment

import tips.PermissionTip
import android.Manifest
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.utils.setVisibleOrGone
import com.drake.brv.utils.linear
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ThrottleHelper
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.bean.MainBottomMenu
import com.norvovia.databinding.FragmentLiveHomeStyles4Binding
import com.norvovia.databinding.ItemHistoryListDoubleColumnBinding
import com.norvovia.databinding.ItemHistoryListSingleColumnBinding
import com.norvovia.databinding.ItemStyleHotRecommendationsBinding
import com.norvovia.ui.HomeActivity
import com.norvovia.ui.activity.LiveHomeStyles4HotListActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.HomeViewModel
import permissions.PermissionRequester
import com.norvovia.ui.refresh.TagRefreshable
import com.norvovia.ui.fragment.TextWatcherAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 首页样式4子页面（浏览记录）
 */
class LiveHomeStyles4Fragment : BaseFragment<HomeViewModel, FragmentLiveHomeStyles4Binding>(),
    TagRefreshable {

    /**
     * The factory takes no arguments, so the fragment carries no Bundle state and gets everything
     * from the shared view model.
     */
    companion object {
        fun newInstance(): LiveHomeStyles4Fragment {
            return LiveHomeStyles4Fragment()
        }
    }

    // 是否单列展示
    private val singleColumnFlag by lazy { false }

    /**
     * Returns the fixed flag read by initView and setupList, so the layout manager, the item
     * layout and the binding class always agree.
     */
    fun isSingleColumn(): Boolean {
        return singleColumnFlag
    }

    /**
     * Holds the 1-based history page number. onRefresh resets it to 1 and onLoadMore increments
     * it, and the history collector compares it with 1 to choose between replacing and appending.
     */
    private var pageIndex = 1
    /**
     * Sets the number of history items per request, while loadSize is both the number of
     * recommendations requested and the cap applied after filtering.
     */
    private val pageSize = 10
    private val loadSize = 3

    /**
     * The adapter, the page callback and the launcher are lazy, so each one is created on first
     * use and then reused for the fragment's lifetime.
     */
    private val mAdapter by lazy { createAdapter() }
    private val scrollListener by lazy { createScrollListener() }
    /**
     * registerForActivityResult must run before the fragment is started, which is why initView
     * touches this property eagerly.
     */
    private val scanLauncher by lazy { createScanLauncher() }

    /**
     * 扫描结果
     */
    private fun createScanLauncher(): ActivityResultLauncher<Intent> {
        // The result code is not checked, so any result carrying a "scan_result" extra is used and
        // results without one are ignored; the text goes through the same lookup the search button
        // uses.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            result.data?.getStringExtra("scan_result")?.let {
                LogUtils2.log("===========scan_result======$it")
                viewModel.loadTopicInfoByLiveUrl(it, 2)
            }

        }
    }

    /**
     * Both loads request page 1 here, then three collectors run on the view lifecycle, so they
     * stop when the view is destroyed.
     */
    override fun initData() {
        // 获取浏览记录数据
        viewModel.loadTopicViewingHistory(pageIndex, pageSize)
        // 获取特别推荐数据
        viewModel.loadTopicByVouch(pageIndex, loadSize)
        // 数据观察
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission ends any pending refresh or load-more animation before the list
            // updates, whichever gesture started it.
            viewModel.viewingHistoryFlow.collect {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                // A later page is added below the earlier ones; the pager shows the recommendations.
                if (pageIndex == 1) binding.recyclerView.models = it else binding.recyclerView.bindingAdapter.addModels(it)
                // The empty view follows the history list only, so recommendations alone never
                // hide it.
                binding.yStatementView.setVisibleOrGone(binding.recyclerView.models.isNullOrEmpty())
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // A null list becomes empty, which clears the pager. In the filter below, an item with
            // isSecret=1, isBook=1, isLogin=0 and isPassWord=0 is still kept through the second
            // clause.
            viewModel.topicListFlow.map {
                it ?: return@map emptyList()
                //非加密且订阅状态或者无帐号密码
                it.filter { model ->
                    (model.isSecret == 0 && model.isBook == 1) || (model.isLogin == 0 && model.isPassWord == 0)
                }
            }.collect {
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                // Caps the pager at three items even if the filter leaves more.
                mAdapter.models = it.take(loadSize)
                // Rotation restarts only when at least STARTED, so a background emission schedules
                // nothing; onStart starts it later.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) doCarouselImage()
                binding.yStatementView.setVisibleOrGone(binding.recyclerView.models.isNullOrEmpty())

            }
        }
        // 切换Tab
        viewLifecycleOwner.lifecycleScope.launch {
            (activity as? HomeActivity ?: return@launch).getCurrentMenuState().collect {
                // The menu state is collected continuously, so switching to any other tab stops
                // rotation and returning to the live tab resumes it.
                if (it?.getFragment() is LiveHomeFragment) { // 直播
                    doCarouselImage()
                } else {
                    cancelCarousel()
                }
            }
        }
    }

    override fun initView() {
        // 提前注册扫描结果回调
        scanLauncher
        // The loading view starts hidden; onSearchClick shows it through showLoading.
        binding.loadingView.setVisibleOrGone(false)
        // 下拉刷新
        binding.refreshLayout.setOnRefreshListener { onRefresh(it) }
        // 上拉加载更多
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore(it) }
        // 清空按钮
        binding.clearButton.setOnClickListener { clearInput(it) }
        // 搜索按钮
        binding.searchButton.setOnClickListener { onSearchClick(it) }
        // 扫描按钮
        binding.scanButton.setOnClickListener { onScanClick(it) }
        // 热门榜单按钮
        binding.hotListButton.setOnClickListener { onHotListClick(it) }
        // 监听输入框文字变化
        binding.searchInput.addTextChangedListener(object : TextWatcherAdapter {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Trimming means whitespace-only input hides both buttons.
                val text = s?.trim()?.toString().orEmpty()
                binding.clearButton.setVisibleOrGone(text.isNotEmpty()) // 清除按钮
                binding.searchButton.setVisibleOrGone(text.isNotEmpty()) // 搜索按钮
            }
        })

        val recyclerView = binding.recyclerView
        (if (isSingleColumn()) recyclerView.linear() else recyclerView.grid(2)).setup {
            setupList(this, it)
        }
        // 绑定适配器
        binding.viewPager.adapter = mAdapter
        // This callback stays registered until onDestroyView removes it.
        binding.viewPager.registerOnPageChangeCallback(scrollListener)
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelStoreOwner(): FragmentActivity = requireActivity()

    /**
     * After a 300 ms delay, autoRefresh plays the pull animation and fires the refresh listener,
     * which runs onRefresh.
     */
    override fun onUIRefresh(tag: Any) {
        super.onUIRefresh(tag)
        lifecycleScope.launch {
            // 延迟后自动刷新
            delay(300)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentLiveHomeStyles4Binding {
        return FragmentLiveHomeStyles4Binding.inflate(layoutInflater, parent, false)
    }

    /**
     * 配置滚动事件
     */
    private fun createScrollListener(): CarouselPageChangeCallback {
        return CarouselPageChangeCallback(this)
    }

    /**
     * A static nested class holding only a WeakReference, so the pager's callback list does not
     * keep the fragment alive.
     */
    class CarouselPageChangeCallback(fragment: LiveHomeStyles4Fragment) : ViewPager2.OnPageChangeCallback() {
        val fragmentRef = WeakReference(fragment)

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // Any movement, including the programmatic setCurrentItem from doCarouselImage,
            // cancels the pending job. When scrolling settles to idle, a new job starts, so each
            // automatic step schedules the next.
            fragmentRef.get()?.let { fragment ->
                fragment.binding.indicator.setPosition(position, positionOffset)
                //滚动时暂停自动轮播
                fragment.cancelCarousel()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                //滚动停止后重新启动自动轮播
                fragmentRef.get()?.doCarouselImage()
            }
        }
    }

    /**
     * At most one rotation job exists at a time, because doCarouselImage cancels the previous one
     * before replacing it.
     */
    private var carouselJob: Job? = null

    fun cancelCarousel() {
        carouselJob?.cancel()
    }

    /**
     * Reads the menu value once, checks for LiveHomeFragment and a non-empty adapter, waits, then
     * moves one page forward with wrap-around. For example, with 3 items and current item 2,
     * (2+1)%3 = 0 returns to the first page.
     */
    fun doCarouselImage() {
        carouselJob?.cancel()
        carouselJob = viewLifecycleOwner.lifecycleScope.launch {
            (activity as? HomeActivity ?: return@launch).getCurrentMenuState().value.let { value ->
                (value as? MainBottomMenu)?.getFragment().let { fragment ->
                    if (fragment is LiveHomeFragment) {
                        (binding.viewPager.adapter?.itemCount ?: 0).let { count ->
                            if (count > 0) {
                                // The two terms add up to a 6000 ms wait between automatic page
                                // changes.
                                delay(3600 + 2400)
                                // The item count is read again after the wait, because the models
                                // may have been replaced or emptied during the delay.
                                if (isActive) {
                                    (binding.viewPager.adapter?.itemCount
                                        ?: 0).let { adapterCount ->
                                        if (adapterCount > 0) {
                                            binding.viewPager.setCurrentItem(
                                                (binding.viewPager.currentItem + 1) % adapterCount
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Detaches the callback from the pager, undoing the registration made in initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPager.unregisterOnPageChangeCallback(scrollListener)
    }

    /**
     * Pairs with onStop so rotation runs only while the fragment is visible.
     */
    override fun onStart() {
        super.onStart()
        doCarouselImage()
    }

    override fun onStop() {
        super.onStop()
        cancelCarousel()
    }

    /**
     * 设置列表
     */
    private fun setupList(bindingAdapter: BindingAdapter, recyclerView: RecyclerView) {
        // Registers the history item type with a layout chosen by the column flag; onBind below
        // picks the binding class by the same flag.
        if (isSingleColumn()) {// 一行一个
            bindingAdapter.addType<HistoryTopicBean>(R.layout.item_history_list_single_column)
        } else { //两列一行
            bindingAdapter.addType<HistoryTopicBean>(R.layout.item_history_list_double_column)
        }
        // 点击事件
        bindingAdapter.onClick(R.id.itemRootView) {
            // In teen mode the click is swallowed with a toast before any navigation.
            if (TeenModeManager.isTopicShow()) {
                ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                return@onClick
            }
            // A non-empty liveUrl opens the H5 live page, and a non-empty zbId is handled below as
            // well, so one click can trigger both.
            getModelOrNull<HistoryTopicBean>()?.liveUrl?.let {
                if (it.isNotEmpty()) {
                    IntentUtils.startH5TopicLiveActivity(requireActivity(), it)
                }
            }
            getModelOrNull<HistoryTopicBean>()?.zbId?.let {
                if (it.isEmpty()) {
                    return@let
                }
                LiveRoomNotificationUtils.handleLiveRoomClick(
                    getModelOrNull<HistoryTopicBean>()?.zbId
                )
            }
        }
        // 绑定数据
        bindingAdapter.onBind {
            // getBindingOrNull returns null if the binding type differs from the registered
            // layout, and then the item stays unbound.
            if (isSingleColumn()) {
                getBindingOrNull<ItemHistoryListSingleColumnBinding>()?.let { itemBinding ->
                    val model = getModelOrNull<HistoryTopicBean>()
                    itemBinding.titleView.text = model?.title
                    // If the cover fails to load, moren_pic is shown instead.
                    Glide.with(itemBinding.coverView).load(model?.cover)
                        .error(R.drawable.moren_pic)
                        .into(itemBinding.coverView)
                }
            } else {
                getBindingOrNull<ItemHistoryListDoubleColumnBinding>()?.let { itemBinding ->
                    val model = getModelOrNull<HistoryTopicBean>()
                    itemBinding.titleView.text = model?.title
                    Glide.with(itemBinding.coverView).load(model?.cover)
                        .error(R.drawable.moren_pic)
                        .into(itemBinding.coverView)
                }
            }
        }
    }

    /**
     * 创建适配器
     */
    private fun createAdapter(): BindingAdapter {
        // The pager's adapter has one item type, and its click handler uses only liveUrl, with no
        // zbId handling.
        val bindingAdapter = BindingAdapter()
        bindingAdapter.addType<HistoryTopicBean>(R.layout.item_style_hot_recommendations)
        // 点击事件
        bindingAdapter.onClick(R.id.itemRootView) {
            if (TeenModeManager.isTopicShow()) {
                ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                return@onClick
            }
            getModelOrNull<HistoryTopicBean>()?.liveUrl?.let {
                if (it.isNotEmpty()) {
                    IntentUtils.startH5TopicLiveActivity(requireActivity(), it)
                }
            }
        }
        // 绑定数据
        bindingAdapter.onBind {
            getBindingOrNull<ItemStyleHotRecommendationsBinding>()?.let { itemBinding ->
                val model = getModelOrNull<HistoryTopicBean>()
                itemBinding.titleView.text = model?.title
                Glide.with(itemBinding.coverView).load(model?.cover).error(R.drawable.moren_pic)
                    .into(itemBinding.coverView)
            }
        }

        return bindingAdapter
    }

    /**
     * 清理输入框
     */
    private fun clearInput(view: View) {
        // Clearing the text fires afterTextChanged, which hides the clear and search buttons.
        binding.searchInput.text.clear()
    }

    /**
     * 搜索主题直播间
     */
    private fun onSearchClick(view: View) {
        // Throttling drops rapid repeat taps, as it does for the scan and hot-list buttons.
        if (ThrottleHelper.isThrottled()) {
            return
        }
        val text = binding.searchInput.text?.trim()?.toString().orEmpty()
        if (text.isNotEmpty()) {
            // The trimmed input is sent as a live URL with the same mode 2 as scan results.
            showLoading()
            viewModel.loadTopicInfoByLiveUrl(text, 2)

        } else {
            ToastUtil.show("请输入观看链接")
        }
    }

    /**
     * 扫描
     */
    private fun onScanClick(view: View) {
        if (ThrottleHelper.isThrottled()) {
            return
        }
        requestCameraPermission()
    }

    /**
     * 请求摄像头权限
     */
    private fun requestCameraPermission() {
        // PermissionTip shows an explanation for the camera request, and the scanner opens only
        // when every requested permission is granted; a denial does nothing further.
        PermissionRequester.with(requireActivity()).permission(arrayOf(Manifest.permission.CAMERA))
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, allGranted ->
                if (allGranted) {
                    scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                }
            }
    }

    /**
     * 热门榜单详情
     */
    private fun onHotListClick(view: View) {
        if (ThrottleHelper.isThrottled()) {
            return
        }
        // Copying activity into a local value means the null check, the finishing check and
        // startActivity all use the same instance.
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            activity.startActivity(LiveHomeStyles4HotListActivity.createIntent(activity))
        }
    }

    /**
     * 下拉刷新数据
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 makes the history collector replace the list, and the
        // recommendations are reloaded too.
        pageIndex = 1
        viewModel.loadTopicViewingHistory(pageIndex, pageSize)
        viewModel.loadTopicByVouch(pageIndex, loadSize)
    }

    /**
     * 加载更多
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Only history is paged. The recommendations keep their current models, and the new page
        // is appended because pageIndex is no longer 1.
        pageIndex++
        viewModel.loadTopicViewingHistory(pageIndex, pageSize)
    }
}
