/*
 * Shows a two-column grid of history topics, either the popular list or the recently viewed list,
 * chosen by the type argument stored in the fragment's Bundle. Each request goes through loadPage,
 * which asks HomeViewModel for one page. Results come back later through three flows collected in
 * initData. Both list flows lead to showTopics, and the string flow leads to showError. The page
 * field is shared state: refresh, retry clicks, tag refresh and resume set it to 1, load-more
 * increments it, and showTopics reads it when a result arrives. The companion creates instances
 * and adds both lists to one container under fixed tags.
 */
package com.norvovia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.R
import com.norvovia.adapter.HistoricalTopicListAdapter
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.databinding.FragmentHomeListBinding
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.HomeViewModel
import java.io.Serializable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView as LoadMoreView
import com.norvovia.ui.refresh.TagRefreshable

/**
 *Description:历史回看话题列表页面
 */
class HistoricalTopicListFragment : BaseFragment<HomeViewModel, FragmentHomeListBinding>(),
    TagRefreshable {
    /**
     * Current page number, where 1 means the first page; showTopics reads it when a result arrives
     * to decide between the first-page branch and the later-page branch.
     */
    private var page = 1
    private var loadView: LinearLayout? = null
    lateinit var emptyView: LinearLayout
    /**
     * A result with fewer than this many items takes the other branch at the end of showTopics, so
     * 10 items and 7 items are handled differently.
     */
    private val pageSize = 10

    /**
     * Passed to the adapter when the adapter is created.
     */
    val topics = mutableListOf<HistoryTopicBean>()
    /**
     * Null when there is no argument or when it is not a LiveTopicPageType. loadPage then falls
     * back to viewing history, and neither the click recording nor the reload on resume runs.
     */
    private val pageType: LiveTopicPageType? by lazy {
        arguments?.getSerializable(ARG_TYPE) as? LiveTopicPageType
    }

    private val adapter by lazy {
        HistoricalTopicListAdapter(R.layout.item_history_list_fragment, topics)
    }

    /**
     * Each collector runs in lifecycleScope. Every emission from either list flow reaches
     * showTopics, whatever pageType is.
     */
    override fun initData() {
        lifecycleScope.launch {
            viewModel.viewingHistoryFlow.collect(TopicListCollector(this@HistoricalTopicListFragment))
        }

        lifecycleScope.launch {
            viewModel.topicListFlow.collect(PopularTopicListCollector(this@HistoricalTopicListFragment))
        }

        lifecycleScope.launch {
            // Each string this flow emits is shown as the error message.
            viewModel.zbIdFlow.collect(TopicErrorCollector(this@HistoricalTopicListFragment))

        }

    }

    override fun initView() {
        mBinding.swipeRefresh.setColorSchemeResources(R.color.color_main)
        mBinding.swipeRefresh.setOnRefreshListener {
            page = 1
            loadPage()
        }
        // Inflated with attachToRoot false, so these views are not added to the container here.
        loadView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.loading_channal_view, mBinding.container, false) as LinearLayout
        emptyView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.empty_channal_view, mBinding.container, false) as LinearLayout
        errorView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.error_channal_view, mBinding.container, false) as LinearLayout
        // Must be set before showError runs, because tvContent is lateinit.
        tvContent = errorView.findViewById(R.id.tv_content)
        val manager = GridLayoutManager(requireActivity(), 2)
        mBinding.recyclerView.layoutManager = manager
        // The page number is incremented before the request, so the result that comes back is
        // handled as a later page (page > 1).
        adapter.setOnLoadMoreListener({
            page++
            loadPage()
        }, mBinding.recyclerView)
        adapter.n1(LoadMoreView())
        // In teen mode the click only shows a toast. Otherwise the live page opens only for a
        // non-empty liveUrl.
        adapter.t1 { _, _, position ->
            if (TeenModeManager.isTopicShow()) {
                ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                return@t1
            }
            adapter.getItem(position)?.let { item ->
                var zbUrl = item.liveUrl;
                if (zbUrl != null && zbUrl.isNotEmpty()) {
                    IntentUtils.startH5TopicLiveActivity(requireActivity(), zbUrl);
                }
                // The visit is recorded for the recently list even when liveUrl is empty and
                // nothing was opened.
                if (pageType == LiveTopicPageType.RECENTLY) {
                    //最近
                    //记录足迹
                    LogUtils2.info("LiveRoomNotificationUtils", "======点击话题==mZBIdFlow==" + item)
                    LiveRoomNotificationUtils.recordZbId(item.zbId)
                }
            }
        }
        mBinding.recyclerView.adapter = adapter
        emptyView.setOnClickListener {
            page = 1
            loadPage()
        }
        errorView.setOnClickListener {
            page = 1
            loadPage()
        }
        // First load, which starts at page 1.
        loadPage()
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeListBinding {
        return FragmentHomeListBinding.inflate(inflater, container, false)

    }

    /**
     * POPULAR requests recommended topics. Any other value, including null, requests viewing
     * history.
     */
    private fun loadPage() {
        loadView?.let { adapter.a1(it) }
        if (pageType == LiveTopicPageType.POPULAR) {
            viewModel.loadTopicByVouch(page, pageSize)
        } else {
            viewModel.loadTopicViewingHistory(page, pageSize)
        }

    }

    /**
     * Called through TagRefreshable and reloads from the first page.
     */
    override fun refresh(tag: Any) {
        super.refresh(tag)
        page = 1
        loadPage()
    }


    /**
     * Behaves the same as PopularTopicListCollector; both forward to showTopics.
     */
    private class TopicListCollector(val that: HistoricalTopicListFragment) :
        FlowCollector<List<HistoryTopicBean>?> {
        override suspend fun emit(value: List<HistoryTopicBean>?) {
            that.showTopics(value)
        }
    }

    private class PopularTopicListCollector(val that: HistoricalTopicListFragment) :
        FlowCollector<List<HistoryTopicBean>?> {
        override suspend fun emit(value: List<HistoryTopicBean>?) {
            that.showTopics(value)
        }
    }

    /**
     * Stops the refresh spinner and treats a null list as empty. With pageSize 10, a page of 10
     * items takes the second branch of the last if, while 7 items or 0 items take the first.
     */
    private fun showTopics(list: List<HistoryTopicBean>?) {
        mBinding.swipeRefresh.isRefreshing = false
        val list1 = list ?: emptyList()
        adapter.a1(emptyView)

        if (page == 1) {
            adapter.U0(list1)
        } else {
            adapter.j(list1)
        }
        if (list1.isEmpty() || list1.size < pageSize) {
            adapter.B0()
        } else {
            adapter.A0()
        }

    }


    /**
     * Forwards each message from zbIdFlow to showError.
     */
    private class TopicErrorCollector(val that: HistoricalTopicListFragment) :
        FlowCollector<String> {
        override suspend fun emit(value: String) {
            that.showError(value)
        }

    }

    internal lateinit var errorView: LinearLayout
    internal lateinit var tvContent: TextView
    /**
     * Stops the refresh spinner and puts the message into the error view's text.
     */
    private fun showError(s: String) {
        mBinding.swipeRefresh.isRefreshing = false
        tvContent.setText(s)
        adapter.a1(errorView)

    }

    /**
     * The type is Serializable so it can be stored in the Bundle; RECENTLY carries 1 and POPULAR
     * carries 2.
     */
    sealed class LiveTopicPageType(val type: Int) : Serializable {
        object RECENTLY : LiveTopicPageType(1)
        object POPULAR : LiveTopicPageType(2)
    }

    /**
     * The recently list reloads from page 1 on every resume, but the popular list keeps what it
     * has.
     */
    override fun onResume() {
        super.onResume()
        if (pageType == LiveTopicPageType.RECENTLY) {
            page = 1
            loadPage()
        }
    }


    companion object {
        const val ARG_TYPE = "TYPE"

        /**
         * The type is stored under ARG_TYPE and read lazily through pageType.
         */
        fun newInstance(type: LiveTopicPageType): HistoricalTopicListFragment {
            val fragment = HistoricalTopicListFragment()
            val args = Bundle()
            args.putSerializable(ARG_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Tags used both when adding the lists and when finding them again with find.
         */
        private const val TAG_RECENTLY = "recently"
        private const val TAG_POPULAR = "popular"

        /** The list of [type] that [addTopicLists] put in [fm], as restored after recreation; null before that. */
        fun find(fm: FragmentManager, type: LiveTopicPageType): HistoricalTopicListFragment? =
            fm.findFragmentByTag(if (type == LiveTopicPageType.POPULAR) TAG_POPULAR else TAG_RECENTLY) as? HistoricalTopicListFragment

        /** Adds both lists to [containerId], popular hidden, unless they are added already (restored). */
        fun addTopicLists(fm: FragmentManager, containerId: Int, recently: HistoricalTopicListFragment, popular: HistoricalTopicListFragment) {
            if (recently.isAdded || popular.isAdded) return
            // commitAllowingStateLoss does not throw if state was already saved, but the
            // transaction can then be lost on recreation.
            fm.beginTransaction()
                .add(containerId, recently, TAG_RECENTLY)
                .add(containerId, popular, TAG_POPULAR)
                .hide(popular)
                .commitAllowingStateLoss()
        }
    }
}
