/*
 * Shows the style-one live home page. It has a header with the user's avatar and nickname, a link
 * field with watch and scan buttons, and two tabs that switch between recent and popular
 * HistoricalTopicListFragment children in fragment_container. Both children are reused from the
 * child fragment manager when present and otherwise created, then added together on the first read
 * of childManager. A typed link and a scanned result both go to viewModel.loadTopicInfoByLiveUrl
 * with 2. Collapse events restyle the header, and loadUserInfo runs in initView and on every
 * resume.
 */
package com.norvovia.ui.fragment

import tips.PermissionTip
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.enableEdgeToEdge
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentLiveHomeStyles1Binding
import com.norvovia.utils.AppBarStateChangeListener
import com.norvovia.utils.GlideCircleTransform
import com.norvovia.utils.IntentUtils
import com.norvovia.viewmodel.HomeViewModel
import permissions.PermissionRequester
import com.norvovia.ui.refresh.TagRefreshable

/**
 * 直播首页样式一：最近/热门历史主题列表
 */
class LiveHomeStyles1Fragment : BaseFragment<HomeViewModel, FragmentLiveHomeStyles1Binding>(), TagRefreshable {

    /**
     * Looking the page up first reuses a child the fragment manager already holds, so a new
     * instance is built only when none exists.
     */
    private val recentlyLazy = lazy {
        HistoricalTopicListFragment.find(childFragmentManager, HistoricalTopicListFragment.LiveTopicPageType.RECENTLY)
            ?: HistoricalTopicListFragment.newInstance(HistoricalTopicListFragment.LiveTopicPageType.RECENTLY)
    }
    private val popularLazy = lazy {
        HistoricalTopicListFragment.find(childFragmentManager, HistoricalTopicListFragment.LiveTopicPageType.POPULAR)
            ?: HistoricalTopicListFragment.newInstance(HistoricalTopicListFragment.LiveTopicPageType.POPULAR)
    }
    /**
     * The first read adds both lists in one step, which also forces the two lazies above; later
     * reads just return childFragmentManager without adding again.
     */
    private val fragmentManagerLazy = lazy {
        HistoricalTopicListFragment.addTopicLists(childFragmentManager, R.id.fragment_container, recentlyFragment, popularFragment)
        childFragmentManager
    }

    /**
     * Set only on the EXPANDED and COLLAPSED states; intermediate states keep the last value.
     */
    private var collapsed = false
    /**
     * Starts null, so the first loadUserInfo always loads the avatar; after that it holds the URL
     * last handed to Glide.
     */
    private var avatarUrl: String? = null

    private val scanLauncherLazy = lazy {
        // A result without data or without the scan_result extra is ignored, and unlike the watch
        // button no loading indicator is shown.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result.data?.getStringExtra("scan_result")?.let {
                LogUtils2.log("===========scan_result======$it")
                viewModel.loadTopicInfoByLiveUrl(it, 2)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLiveHomeStyles1Binding = FragmentLiveHomeStyles1Binding.inflate(inflater, container, false)

    override fun initView() {
        loadUserInfo()
    }

    /**
     * These delegates read the Lazy fields above at construction, so they must stay declared after
     * them.
     */
    private val recentlyFragment by recentlyLazy
    private val popularFragment by popularLazy
    private val childManager by fragmentManagerLazy
    private val scanLauncher by scanLauncherLazy

    override fun initData() {
        // 在页面启动前注册扫码结果回调
        scanLauncher
        binding.recentlyTab.setOnClickListener {
            switchTopic(HistoricalTopicListFragment.LiveTopicPageType.RECENTLY)
        }
        binding.popularTab.setOnClickListener {
            switchTopic(HistoricalTopicListFragment.LiveTopicPageType.POPULAR)
        }
        // Only full expansion or full collapse triggers updateHeader; both onOffsetChanged
        // overrides are left empty.
        binding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        collapsed = false
                        updateHeader()
                    }
                    State.COLLAPSED -> {
                        collapsed = true
                        updateHeader()
                    }
                    else -> {}
                }
            }
            override fun onOffsetChanged(verticalOffset: Int) {}
            override fun onOffsetChanged(appBarLayout: AppBarLayout) {}
        })
        binding.watchButton.setOnClickListener {
            // The trimmed text decides the branch. Input of only spaces shows the toast, while a
            // real link is sent with its surrounding spaces removed.
            if (binding.liveUrlInput.text.toString().trim().isNotEmpty()) {
                showLoading()
                viewModel.loadTopicInfoByLiveUrl(binding.liveUrlInput.text.toString().trim(), 2)
            } else {
                ToastUtil.show("请输入观看链接")
            }
        }
        binding.scanButton.setOnClickListener {
            // The scanner starts only when every requested permission, here just CAMERA, is
            // granted; a denial ends silently.
            PermissionRequester.with(requireActivity())
                .permissions(arrayOf("android.permission.CAMERA"))
                .tip(
                    PermissionTip(
                        R.string.base_web_scan_permission_request
                    )
                )
                .onResult { _: MutableList<String>, allGranted ->
                    if (allGranted) {
                        scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                    }
                }
        }
        // 添加最近/热门两个子页面
        childManager
    }

    /**
     * Hide and show keep both lists attached with their state, unlike a replace. Reading
     * childManager first makes sure both are added. The chosen list is refreshed once it is
     * visible.
     */
    private fun switchTopic(page: HistoricalTopicListFragment.LiveTopicPageType) {
        if (page == HistoricalTopicListFragment.LiveTopicPageType.POPULAR) {
            binding.recentlyTab.setImageResource(R.mipmap.icon_main_live_recently_normal)
            binding.popularTab.setImageResource(R.mipmap.icon_main_live_popular_highlight)
            childManager.beginTransaction().hide(recentlyFragment).show(popularFragment).commitAllowingStateLoss()
            popularFragment.refresh("")
        } else {
            binding.recentlyTab.setImageResource(R.mipmap.icon_main_live_recently_highlight)
            binding.popularTab.setImageResource(R.mipmap.icon_main_live_popular_normal)
            childManager.beginTransaction().hide(popularFragment).show(recentlyFragment).commitAllowingStateLoss()
            recentlyFragment.refresh("")
        }
    }

    override fun refresh(refreshTag: Any) {
        super.refresh(refreshTag)
        // The visible tab is taken as the last child in fragment_container that is not hidden; if
        // there is none, nothing is refreshed.
        val currentFragment = childFragmentManager.fragments.lastOrNull { it.id == R.id.fragment_container && !it.isHidden }
        if (currentFragment is TagRefreshable) {
            currentFragment.refresh("")
        }
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    private fun updateHeader() {
        // Light edge-to-edge bars are reapplied on each state change, and the collapsed header
        // swaps its image for a transparent color.
        activity?.enableEdgeToEdge(light_status_bar = true, light_nav_bar = true)
        if (collapsed) {
            binding.headerBackground.setBackgroundColor(Color.parseColor("#00000000"))
        } else {
            binding.headerBackground.setBackgroundResource(R.mipmap.icon_bg_student_home)
        }
    }

    override fun onResume() {
        super.onResume()
        loadUserInfo()
    }

    private fun loadUserInfo() {
        // The nickname is rewritten on every call, but Glide runs only when the stored URL differs
        // from the last one; two resumes with the same URL load the image once.
        binding.nicknameText.text = VzanSPUtils.getNickname()

        // 加载头像
        val newAvatarUrl = PreferenceUtils.getString("vz_headimgurl", "")
        if (avatarUrl != newAvatarUrl) {
            Glide.with(requireActivity())
                .load(newAvatarUrl)
                .transform(GlideCircleTransform(requireActivity()))
                .into(binding.avatarImage)
            avatarUrl = newAvatarUrl
        }
    }

    companion object {

        fun create(): LiveHomeStyles1Fragment {
            return LiveHomeStyles1Fragment()
        }
    }

}
