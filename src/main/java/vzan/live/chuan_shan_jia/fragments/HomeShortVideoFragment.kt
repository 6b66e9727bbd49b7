/*
 * Hosts a two-tab short-video screen whose aggregation and recommended pages are child fragments
 * shown in one container. The view model's tab-state flow drives the screen: initData collects it
 * through TabStateCollector, each value goes to updateTabSelection, and the tab buttons only write
 * true (aggregation) or false (recommended) into it. Each tab's child fragment is created once
 * through HomeFragmentProvider, cached, and afterwards only shown or hidden. Once the aggregation
 * page's view exists, this fragment listens to its scroller and buttons and toggles a
 * scroll-to-top button, while an EventBus subscription held between initView and onDestroyView
 * refreshes the recommended page's collection item.
 */
package vzan.live.chuan_shan_jia.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.vellevik.lib_base.utils.ThrottleHelper
import org.greenrobot.eventbus.EventBus as HomeService
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import app.utils.setVisibleOrGone
import vzan.live.chuan_shan_jia.listeners.DJXScrollerListener
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.activity.HomeShortVideoActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayCollectionListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity
import vzan.live.chuan_shan_jia.databinding.FragmentHomeShortVideoBinding
import vzan.live.chuan_shan_jia.utils.HomeFragmentProvider
import vzan.live.chuan_shan_jia.utils.PangolinAdvertisementUtils
import vzan.live.chuan_shan_jia.utils.PangolinCollectionUtils
import vzan.live.chuan_shan_jia.utils.PangolinCustomViewUtils
import vzan.live.chuan_shan_jia.viewmodel.HomeShortVideoViewModel
import vzan.live.chuan_shan_jia.widgets.ShortVideoDJXScrollerLayout

class HomeShortVideoFragment : BaseFragment<HomeShortVideoViewModel, FragmentHomeShortVideoBinding>(), View.OnClickListener,
    DJXScrollerListener {
    /**
     * Cached recommended child fragment; null until showRecommendedUI first adds it, and hidden
     * whenever the aggregation tab is shown.
     */
    private var recommendedFragment: Fragment? = null
    /**
     * Scroller inside the aggregation page's view, set once that view is found and cleared in
     * onDestroyView; while null, the scroll offset counts as 0.
     */
    private var scrollerLayout: ShortVideoDJXScrollerLayout? = null

    override fun initData() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tabState().collect(TabStateCollector(this@HomeShortVideoFragment))
        }
    }

    override fun initView() {
        binding.backButton.setOnClickListener { onBackClicked(it) }
        binding.ivScrollTop.setOnClickListener { onScrollToTopClicked(it) }
        // The back button is shown only when the host activity is HomeShortVideoActivity.
        binding.backButton.setVisibleOrGone(activity is HomeShortVideoActivity)
        // Paired with the unregister call at the start of onDestroyView.
        EventBusHelper.register(this)
        binding.aggregationTab.setOnClickListener { onAggregationTabClicked(it) }
        binding.recommendedTab.setOnClickListener { onRecommendedTabClicked(it) }
    }

    override fun getViewModelClass(): Class<HomeShortVideoViewModel> =
        HomeShortVideoViewModel::class.java

    private fun onBackClicked(view: View) {
        if (!ThrottleHelper.isThrottled()) {
            activity?.finish()
        }
    }

    private fun onAggregationTabClicked(view: View) {
        if (ThrottleHelper.isThrottled()) return
        // Writing the flow value is the whole tab switch; the collector started in initData then
        // runs updateTabSelection.
        viewModel.tabState().value = true
    }

    private fun onRecommendedTabClicked(view: View) {
        if (ThrottleHelper.isThrottled()) return
        viewModel.tabState().value = false
    }

    private fun onScrollToTopClicked(view: View) {
        if (ThrottleHelper.isThrottled()) return
        // Halts the layout's current scroll before resetting its offset to zero.
        scrollerLayout?.stopScroll()
        scrollerLayout?.scrollY = 0
    }

    private fun createAggregationFragment(): Fragment? {
        return HomeFragmentProvider.createAggregationFragment()?.apply {
            // Launched on this host fragment's view lifecycle scope, so the wait is cancelled if
            // the host view goes away first.
            this@HomeShortVideoFragment.viewLifecycleOwner.lifecycleScope.launch {
                try {
                    //等待半秒钟，在初始化广告
                    //最多尝试10次，直到聚合界面的视图创建出来
                    repeat(10) {
                        // Polls every 500 ms for at most 10 rounds, about 5 s, because the new
                        // fragment's view exists only after its transaction has run.
                        delay(500L)
                        // Inside apply, view is the aggregation fragment's own view, which stays
                        // null until that view is created.
                        val aggregationView = view
                        if (aggregationView != null){
                            val ivUnlockRewards = aggregationView.findViewById<View>(R.id.ivUnlockRewards)
                            val ivMyCollection = aggregationView.findViewById<View>(R.id.ivMyCollection)
                            val ivMyUnlock = aggregationView.findViewById<View>(R.id.ivMyUnlock)
                            // Detaches this fragment from any previous scroller before taking the
                            // new one, so the old layout stops calling back.
                            scrollerLayout?.setOnDJXScrollerListener(null)
                            scrollerLayout = aggregationView.findViewById(R.id.djx_scroll_layout)
                            scrollerLayout?.setOnDJXScrollerListener(this@HomeShortVideoFragment)
                            ivUnlockRewards?.setOnClickListener(this@HomeShortVideoFragment)
                            ivMyCollection?.setOnClickListener(this@HomeShortVideoFragment)
                            ivMyUnlock?.setOnClickListener(this@HomeShortVideoFragment)
                            // Reached only once a view was found; if all 10 rounds see null, no
                            // listeners are wired and no advertisement view is requested.
                            PangolinAdvertisementUtils.showAdvertisementView(this@HomeShortVideoFragment)
                            return@launch
                        }
                        if (!isActive) return@launch
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun createRecommendedFragment(): Fragment? {
        return HomeFragmentProvider.createRecommendedFragment()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeShortVideoBinding {
        return FragmentHomeShortVideoBinding.inflate(inflater, container, false)
    }

    fun updateTabSelection(isAggregation: Boolean) {
        if (isAggregation) showAggregationUI() else showRecommendedUI()
        binding.titleBar.setBackgroundResource(
            if (isAggregation) R.drawable.shape_home_short_video_title_1bg
            else R.drawable.shape_home_short_video_title_2bg
        )
        binding.ivAggregation.setImageResource(
            if (isAggregation) R.mipmap.icon_short_play_aggregation_highlight
            else R.mipmap.icon_short_play_aggregation_normal
        )
        binding.ivRecommended.setImageResource(
            if (isAggregation) R.mipmap.icon_short_play_recommended_normal
            else R.mipmap.icon_short_play_recommended_highlight
        )
        // Recomputed on every switch from the current offset, so switching to recommended always
        // hides it.
        binding.ivScrollTop.setVisibleOrGone(isAggregation && (scrollerLayout?.scrollY ?: 0) > 100)
    }

    private var aggregationJob: Job? = null
    private var recommendedJob: Job? = null
    private var aggregationFragment: Fragment? = null
    private fun showAggregationUI() {
        // Both pending jobs are cancelled so a job still waiting in its 1 s retry cannot commit
        // after a newer tab choice.
        aggregationJob?.cancel()
        recommendedJob?.cancel()
        aggregationJob = viewLifecycleOwner.lifecycleScope.launch {
            //如果以前有聚合界面，就直接跳转出来
            var fragment = aggregationFragment
            if (fragment == null) {
                //重新创建聚合界面
                fragment = createAggregationFragment()
            }
            // If the provider returns null, one retry follows after 1 s; a second null leaves the
            // container unchanged.
            if (fragment == null) {
                delay(1000L)
                //重试
                fragment = createAggregationFragment()
            }
            fragment?.let {
                val transaction = childFragmentManager.beginTransaction()
                // Adds only on first show; later shows reuse the fragment already in the
                // container, since FragmentManager rejects adding the same fragment twice.
                if (aggregationFragment == null) transaction.add(
                    R.id.fragment_container,
                    it
                )
                recommendedFragment?.let { fragmentRecommended ->
                    transaction.hide(fragmentRecommended)
                }
                transaction.show(it).commit()
                // Cached after commit so later switches only hide and show.
                aggregationFragment = it
            }
        }
    }

    private fun showRecommendedUI() {
        recommendedJob?.cancel()
        aggregationJob?.cancel()
        recommendedJob = viewLifecycleOwner.lifecycleScope.launch {
            var fragment = recommendedFragment ?: createRecommendedFragment()
            if (fragment == null) {
                delay(1000L)
                fragment = createRecommendedFragment()
            }
            fragment?.let {
                val transaction = childFragmentManager.beginTransaction()
                // Same add-once rule as the aggregation tab.
                if (recommendedFragment == null) transaction.add(R.id.fragment_container, it)
                aggregationFragment?.let { aggregationFragment ->
                    transaction.hide(aggregationFragment)
                }
                transaction.show(it).commit()
                recommendedFragment = it
            }
        }
    }

    private fun exposeCollectionItem() {
        recommendedFragment?.view?.let { view ->
            val itemCollection = view.findViewById<View>(R.id.itemCollection) ?: return
            // The tag must be a numeric string: "123" becomes 123L and is passed on, while null,
            // empty or non-numeric tags such as "abc" are skipped.
            val dramaId = itemCollection.getTag(R.id.drama_id) as? String
            if (!dramaId.isNullOrEmpty()) {
                dramaId.toLongOrNull()?.let { dramaId ->
                    PangolinCustomViewUtils.updateShortVideoPageCollectionSwitch(dramaId)
                }
            }
        }
    }

    override fun onClick(view: View?) {
        if (ThrottleHelper.isThrottled()) return
        // Handles only the three buttons wired on the aggregation view; any other id does nothing.
        when (view?.id) {
            // Posts on the EventBus default bus, imported here under the alias HomeService.
            R.id.ivUnlockRewards -> HomeService.getDefault().post(MessageEvent(655369, ""))
            R.id.ivMyCollection -> {
                activity?.let {
                    // Starts a list screen only while the host activity is not finishing.
                    if (!it.isFinishing){
                        it.startActivity(ShortPlayCollectionListActivity.createIntent(it))
                    }
                }
            }
            R.id.ivMyUnlock -> {
                activity?.let {
                    if (!it.isFinishing){
                        it.startActivity(ShortPlayUnlockListActivity.createIntent(it))
                    }
                }
            }
        }
    }

    companion object {
        const val UNLOCK_REWARD_URL_FORMAT: String = "%s/live/m/mine/unlockReward?zbid=%s&v=%s"

        fun newInstance(): HomeShortVideoFragment {
            return HomeShortVideoFragment()
        }
    }

    override fun onDestroyView() {
        // Unregistered before super, so no main-thread event reaches a fragment whose view is
        // being torn down.
        EventBusHelper.unregister(this)
        super.onDestroyView()
        // Releases the scroller from the destroyed view and drops the reference, so
        // updateTabSelection treats the offset as 0.
        scrollerLayout?.setOnDJXScrollerListener(null)
        scrollerLayout = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        // Only this event code is handled; every other message is ignored.
        if (messageEvent.code == 655367) {
            PangolinCollectionUtils.clear()
            exposeCollectionItem()
        }
    }

    override fun onScrollChanged(
        l: Int,
        t: Int,
        oldl: Int,
        oldt: Int
    ) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Scroll-to-top shows when the vertical offset is above 100 on the aggregation tab: t =
        // 101 shows it, t = 100 hides it.
        binding.ivScrollTop.setVisibleOrGone(t > 100 && viewModel.tabState().value)
    }
}
