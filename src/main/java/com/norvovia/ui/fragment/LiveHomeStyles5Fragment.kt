/*
 * A home screen that shows a paged viewing-history list and a recommended-topics list, and opens a
 * topic from a typed or QR-scanned live link. It gets both lists from an activity-scoped
 * HomeViewModel: initData requests the first pages and collects the two result flows, and initView
 * wires refresh, load-more, input, scan and click handlers that send new requests. The shared
 * `page` field ties them together, because the history collector checks it to decide whether to
 * replace or append. So every handler must set `page` before it calls the view model. onUIRefresh
 * starts a pull-to-refresh from outside, which goes through the same refresh listener.
 */
package com.norvovia.ui.fragment

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.ThrottleHelper
import com.norvovia.R
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.databinding.FragmentLiveHomeStyles5Binding
import com.norvovia.databinding.ItemHistory5ListDoubleColumnBinding
import com.norvovia.databinding.ItemHistory5ListSingleColumnBinding
import com.norvovia.ui.activity.LiveHomeStyles4HotListActivity
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.HomeViewModel
import app.utils.setVisibleOrGone
import com.norvovia.ui.fragment.TextWatcherAdapter as SimpleTextWatcher
import com.norvovia.ui.refresh.TagRefreshable
import permissions.PermissionRequester
import com.drake.brv.utils.linear as linearList
import tips.PermissionTip
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 首页5 (Fragment)
 * - 列表支持单列和双列两种显示样式
 */
class LiveHomeStyles5Fragment : BaseFragment<HomeViewModel, FragmentLiveHomeStyles5Binding>(),
    TagRefreshable {

    // 是否单列显示，当前固定为双列
    private val teenModeLazy = lazy { false }

    /**
     * The history page being shown. It is reset to 1 on refresh and raised by one on each
     * load-more, and the history collector reads it to choose between replacing and appending.
     */
    private var page: Int = 1
    private val pageSize: Int = 10
    /**
     * This is passed as the count argument of loadTopicByVouch, not used as a column count. Both
     * grids are built with grid(2).
     */
    private val spanCount: Int = 4

    //扫描二维码
    private val scanLauncherLazy = lazy { createScanLauncher() }

    /**
     * The result is delivered back into the view model: a scanned string is looked up the same way
     * as a link typed into the box.
     */
    private fun createScanLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val scanResult = result.data?.getStringExtra("scan_result")
            // Only a non-null "scan_result" extra is acted on, and the result code is not checked,
            // so a cancelled scan that returns no data does nothing.
            scanResult?.let {
                LogUtils2.log("===========scan_result======$it")
                viewModel.loadTopicInfoByLiveUrl(it, 2)
            }
        }
    }

    private val scanLauncher by scanLauncherLazy

    override fun initData() {
        // A new view starts with an empty adapter, so history reloads from the first page.
        page = 1
        //浏览历史
        viewModel.loadTopicViewingHistory(page, pageSize)
        //为您推荐
        viewModel.loadTopicByVouch(page, spanCount)

        // 收集浏览历史
        viewLifecycleOwner.lifecycleScope.launch {
            // This collection is tied to viewLifecycleOwner, so it stops when the view is
            // destroyed and starts again on the next initData.
            viewModel.viewingHistoryFlow.collect { allTopicList ->
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                // An empty first page hides the whole history section. An empty later page, for
                // example page 3 with no more items, keeps the section visible and appends
                // nothing.
                if (page == 1 && allTopicList.isEmpty()) {
                    binding.layoutHistory.visibility = View.GONE
                } else {
                    // With page == 1 the list is replaced, so a refresh drops earlier pages. With
                    // page 2 or more the ten new items are added below the existing ones.
                    if (page == 1) binding.rvHistory.models = allTopicList else binding.rvHistory.bindingAdapter.addModels(allTopicList)
                    binding.layoutHistory.visibility = View.VISIBLE
                }
            }
        }

        // 收集直播主题列表
        viewLifecycleOwner.lifecycleScope.launch {
            // Recommendations are not paged: each emission replaces the whole list, and toList
            // hands the adapter its own copy.
            viewModel.topicListFlow
                .map { allTopicList ->
                    allTopicList.toList()
                }
                .collect {
                    binding.rvRecommend.models = it
                }
        }
    }

    override fun initView() {
        // The section stays hidden until the first history emission shows whether there is
        // anything to show.
        binding.layoutHistory.setVisibleOrGone(false)

        // Reading the lazy property forces registerForActivityResult to run during view setup. The
        // Activity Result API does not allow registering once the fragment is past CREATED, and
        // the first real use is later, inside the permission callback.
        scanLauncher

        // 刷新逻辑
        binding.refreshLayout.setOnRefreshListener {
            // Refresh reloads both lists from the first page. The reset must come before the
            // request so the collector replaces rather than appends.
            page = 1
            //浏览历史
            viewModel.loadTopicViewingHistory(page, pageSize)
            //为您推荐
            viewModel.loadTopicByVouch(page, spanCount)
        }
        // 加载更多逻辑
        binding.refreshLayout.setOnLoadMoreListener {
            // Load-more pages only the history list. With pageSize 10, the second load-more asks
            // for page 3, which covers items 21 to 30.
            page++
            viewModel.loadTopicViewingHistory(page, pageSize)
        }

        // 清空输入框文本
        binding.ivClear.setOnClickListener {
            // Clearing the text fires the text watcher below, which hides the clear and confirm
            // buttons again.
            binding.etLiveUrl.text.clear()
        }
        // 检测链接
        binding.tvConfirm.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener

            // Input is trimmed first, so text made only of spaces counts as empty and shows the
            // prompt toast instead.
            val liveUrl = binding.etLiveUrl.text?.trim()?.toString() ?: ""
            if (liveUrl.isNotEmpty()) {
                showLoading()
                viewModel.loadTopicInfoByLiveUrl(liveUrl, 2)
            } else
                ToastUtil.show("请输入观看链接")
        }
        // 扫描二维码
        binding.ivScan.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener

            requestCameraPermissionAndScan()
        }
        // 进入热榜列表
        binding.layoutHotList.setOnClickListener {
            if (ThrottleHelper.isThrottled()) return@setOnClickListener

            // The hot-list screen is opened only when the fragment is still attached to an
            // activity that is not finishing.
            activity?.let { if (!it.isFinishing) {
                val intent = LiveHomeStyles4HotListActivity.createIntent(it)
                it.startActivity(intent)
            } }
        }
        // 输入框文本监听
        binding.etLiveUrl.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // The clear and confirm buttons appear only when the trimmed text is non-empty, so
                // typing only spaces keeps both hidden.
                val editText = s?.trim()?.toString() ?: ""
                binding.ivClear.setVisibleOrGone(editText.isNotEmpty())
                binding.tvConfirm.setVisibleOrGone(editText.isNotEmpty())
            }
        })

        // 浏览历史列表
        binding.rvHistory.apply {
            (if (isSingleColumn) linearList() else grid(2)).setup {
                // isSingleColumn is always false, so this list uses the two-column grid and the
                // double-column item layout.
                if (isSingleColumn) {
                    addType<HistoryTopicBean>(R.layout.item_history5_list_single_column)
                } else {
                    addType<HistoryTopicBean>(R.layout.item_history5_list_double_column)
                }
                // 响应列表点击
                onClick(R.id.itemRootView) {
                    // When TeenModeManager.isTopicShow() is true, a tap shows a toast and opens
                    // nothing.
                    if (TeenModeManager.isTopicShow()) {
                        ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                        return@onClick
                    }
                    val bean = getModelOrNull<HistoryTopicBean>() ?: return@onClick
                    bean.liveUrl?.let {
                        if (it.isNotEmpty()) {
                            // The link and the zbId are handled separately: an item with an empty
                            // liveUrl but a non-empty zbId still reports the topic as opened
                            // without starting the page.
                            IntentUtils.startH5TopicLiveActivity(requireActivity(), it)
                        }
                    }
                    bean.zbId?.let {
                        if (it.isNotEmpty())
                            LiveRoomNotificationUtils.onTopicOpened(bean.zbId)
                    }
                }
                // 显示数据
                onBind {
                    // The binding type must match the layout chosen in addType. With a mismatch
                    // getBindingOrNull returns null and the row is left unbound.
                    if (isSingleColumn) {
                        //获取绑定的布局的ViewBinding
                        val vb =
                            this.getBindingOrNull<ItemHistory5ListSingleColumnBinding>()
                        if (vb != null) {
                            val bean = getModelOrNull<HistoryTopicBean>()
                            //绑定数据
                            vb.tvTitle.text = bean?.title
                            // A missing or failing cover falls back to moren_pic.
                            Glide.with(vb.ivCover).load(bean?.cover).error(R.drawable.moren_pic).into(vb.ivCover)
                        }
                    } else {
                        //获取绑定的布局的ViewBinding
                        val vb =
                            this.getBindingOrNull<ItemHistory5ListDoubleColumnBinding>()
                        if (vb != null) {
                            val bean = getModelOrNull<HistoryTopicBean>()
                            //绑定数据
                            vb.tvTitle.text = bean?.title
                            Glide.with(vb.ivCover).load(bean?.cover).error(R.drawable.moren_pic).into(vb.ivCover)
                        }
                    }
                }
            }
        }

        // 直播主题列表
        binding.rvRecommend.apply {
            (if (isSingleColumn) linearList() else grid(2)).setup {
                // This setup is the same as the history list, so both lists share item layouts,
                // the teen-mode check and the open-topic behaviour.
                if (isSingleColumn) {
                    addType<HistoryTopicBean>(R.layout.item_history5_list_single_column)
                } else {
                    addType<HistoryTopicBean>(R.layout.item_history5_list_double_column)
                }
                // 响应列表点击
                onClick(R.id.itemRootView) {
                    if (TeenModeManager.isTopicShow()) {
                        ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                        return@onClick
                    }
                    val bean = getModelOrNull<HistoryTopicBean>() ?: return@onClick

                    bean.liveUrl?.let {
                        if (it.isNotEmpty()) {
                            IntentUtils.startH5TopicLiveActivity(requireActivity(), it)
                        }
                    }
                    // As in the history list, the zbId notification runs whether or not a liveUrl
                    // was opened.
                    bean.zbId?.let {
                        if (it.isNotEmpty())
                            LiveRoomNotificationUtils.onTopicOpened(bean.zbId)
                    }
                }
                // 显示数据
                onBind {
                    // The same binding-type check as the history list applies: a layout that does
                    // not match leaves the row unbound.
                    if (isSingleColumn) {
                        //获取绑定的布局的ViewBinding
                        val vb =
                            this.getBindingOrNull<ItemHistory5ListSingleColumnBinding>()
                        if (vb != null) {
                            val bean = getModelOrNull<HistoryTopicBean>()
                            //绑定数据
                            vb.tvTitle.text = bean?.title
                            Glide.with(vb.ivCover).load(bean?.cover).error(R.drawable.moren_pic).into(vb.ivCover)
                        }
                    } else {
                        //获取绑定的布局的ViewBinding
                        val vb =
                            this.getBindingOrNull<ItemHistory5ListDoubleColumnBinding>()
                        if (vb != null) {
                            val bean = getModelOrNull<HistoryTopicBean>()
                            //绑定数据
                            vb.tvTitle.text = bean?.title
                            Glide.with(vb.ivCover).load(bean?.cover).error(R.drawable.moren_pic).into(vb.ivCover)
                        }
                    }
                }
            }
        }
    }

    /**
     * The view model is scoped to the host activity, so other screens in the same activity that
     * use this owner share the same HomeViewModel instance and its flows.
     */
    override fun getViewModelStoreOwner(): FragmentActivity {
        return requireActivity()
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onUIRefresh(tag: Any) {
        // 调用接口默认行为
        super.onUIRefresh(tag)
        // This uses the fragment's lifecycleScope, not the view's. After 300 ms autoRefresh
        // triggers the refresh listener, which resets page to 1 and reloads both lists.
        lifecycleScope.launch {
            delay(300)
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLiveHomeStyles5Binding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return FragmentLiveHomeStyles5Binding.inflate(inflater, container, false)
    }

    /**
     * 请求相机权限并启动扫描
     */
    private fun requestCameraPermissionAndScan() {
        // Permissions are passed as an array of permission groups, here one group holding only
        // CAMERA, with a rationale tip shown when needed.
        PermissionRequester.with(requireActivity())
            .permissions(
                arrayOf(
                    arrayOf(
                        Manifest.permission.CAMERA
                    )
                )
            )
            .rationale(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, allGranted ->
                if (allGranted) {
                    // The scanner starts only when every requested permission is granted; denial
                    // ends the flow without a message.
                    scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                }
            }
    }

    /**
     * Both the list layout manager and the item layout are chosen from this value; it reads the
     * lazy value, which is fixed at false.
     */
    private val isSingleColumn: Boolean
        get() = teenModeLazy.value

    companion object {
        /**
         * The fragment takes no arguments, so the new instance carries no Bundle.
         */
        fun newInstance(): LiveHomeStyles5Fragment {
            return LiveHomeStyles5Fragment()
        }
    }
}
