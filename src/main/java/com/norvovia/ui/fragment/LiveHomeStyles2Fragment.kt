/*
 * Shows two HistoricalTopicListFragment pages, RECENTLY and POPULAR, in one container and switches
 * between them by hiding one and showing the other. It also opens TopicSearchDialog and passes a
 * scan_result extra from an activity result to the activity-scoped HomeViewModel. Both pages come
 * from lazy properties that reuse what HistoricalTopicListFragment.find returns from
 * childFragmentManager. Touching pageManager hands the pages to addTopicLists once. A refresh from
 * outside goes to whichever page in the container is not hidden.
 */
package com.norvovia.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import app.utils.setVisibleOrGone
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentLiveHomeStyles2Binding
import com.norvovia.dialog.TopicSearchDialog
import com.norvovia.viewmodel.HomeViewModel
import com.norvovia.ui.refresh.TagRefreshable

/**
 * 直播首页（样式二）：包含最近、热门与搜索入口。
 */
class LiveHomeStyles2Fragment : BaseFragment<HomeViewModel, FragmentLiveHomeStyles2Binding>(),
    TagRefreshable {
    /**
     * Builds a new page only when find returns null, so an instance already held by
     * childFragmentManager is reused rather than duplicated.
     */
    private val recentlyFragment by lazy {
        HistoricalTopicListFragment.find(childFragmentManager, HistoricalTopicListFragment.LiveTopicPageType.RECENTLY) ?: createRecentlyFragment()
    }
    private val popularFragment by lazy {
        HistoricalTopicListFragment.find(childFragmentManager, HistoricalTopicListFragment.LiveTopicPageType.POPULAR) ?: createPopularFragment()
    }
    /**
     * The lazy initializer runs at most once per fragment instance, so addTopicLists gets the two
     * pages only once, whether initData or switchTopic touches it first.
     */
    private val pageManager by lazy { initChildFragments() }

    /**
     * initData touches this property so registration is not left until first use, because
     * registerForActivityResult throws once the fragment has moved past its created state.
     */
    private val scanLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data: Intent? = result.data
            val scanResult: String? = data?.getStringExtra("scan_result")
            // A null result intent or a missing scan_result extra yields null here, so nothing is
            // logged or loaded.
            scanResult?.let {
                LogUtils2.log("===========scan_result======$scanResult")
                viewModel.loadTopicInfoByLiveUrl(it, 2)
            }
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // 提前注册扫码结果回调
        scanLauncher
        binding.f.setOnClickListener {
            switchTopic(HistoricalTopicListFragment.LiveTopicPageType.RECENTLY)
        }
        binding.e.setOnClickListener {
            switchTopic(HistoricalTopicListFragment.LiveTopicPageType.POPULAR)
        }
        binding.g.setOnClickListener {
            TopicSearchDialog().show(childFragmentManager, "TopicSearchDialog")
        }
        setVisibleOrGone(binding.e, !VzanSPUtils.isAuditVersion())
        // 添加子页面
        pageManager
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentLiveHomeStyles2Binding {
        return FragmentLiveHomeStyles2Binding.d(inflater, parent, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * The owner is the activity, so this HomeViewModel is the same instance that other fragments
     * scoped to that activity receive.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()


    private fun createRecentlyFragment(): HistoricalTopicListFragment {
        return HistoricalTopicListFragment.newInstance(
            HistoricalTopicListFragment.LiveTopicPageType.RECENTLY
        )
    }

    private fun createPopularFragment(): HistoricalTopicListFragment {
        return HistoricalTopicListFragment.newInstance(
            HistoricalTopicListFragment.LiveTopicPageType.POPULAR
        )
    }

    private fun initChildFragments(): FragmentManager {
        HistoricalTopicListFragment.addTopicLists(childFragmentManager, R.id.fragment_container, recentlyFragment, popularFragment)
        return childFragmentManager
    }

    /**
     * Any type other than POPULAR takes the RECENTLY branch. Each branch sets both icons, swaps
     * the pages and then refreshes the shown page with an empty tag.
     */
    private fun switchTopic(type: HistoricalTopicListFragment.LiveTopicPageType) {
        if (type == HistoricalTopicListFragment.LiveTopicPageType.POPULAR) {
            binding.f.setImageResource(R.mipmap.icon_main_live_recently_normal)
            binding.e.setImageResource(R.mipmap.icon_main_live_popular_highlight)
            pageManager
                .beginTransaction()
                .hide(recentlyFragment)
                .show(popularFragment)
                .commitAllowingStateLoss()
            popularFragment.refresh("")
        } else {
            binding.f.setImageResource(R.mipmap.icon_main_live_recently_highlight)
            binding.e.setImageResource(R.mipmap.icon_main_live_popular_normal)
            pageManager
                .beginTransaction()
                .hide(popularFragment)
                .show(recentlyFragment)
                .commitAllowingStateLoss()
            recentlyFragment.refresh("")
        }
    }

    override fun refresh(tag: Any) {
        super.refresh(tag)
        // Takes the first child in fragment_container that is not hidden and passes it an empty
        // tag rather than the one received; if there is none, or it is not TagRefreshable, only
        // super runs.
        val fragment = childFragmentManager.fragments
            .firstOrNull { it.id == R.id.fragment_container && !it.isHidden }
        if (fragment is TagRefreshable) {
            fragment.refresh("")
        }
    }

    companion object {

        fun newInstance(): LiveHomeStyles2Fragment = LiveHomeStyles2Fragment()
    }
}
