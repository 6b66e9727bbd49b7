/*
 * Turns a live link, typed into binding.d or returned by a QR scan, into a
 * HomeViewModel.loadTopicInfoByLiveUrl call. It hosts RECENTLY and POPULAR
 * HistoricalTopicListFragment pages in one container, switched by hiding one and showing the
 * other. App bar state callbacks set isCollapsed, and updateStatusBar then restyles binding.g from
 * it. The saved nickname and avatar are shown from initView and again on every onResume.
 * cachedAvatarUrl keeps Glide from reloading an avatar address that has not changed.
 */
package com.norvovia.ui.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import app.utils.setGoneCompat
import app.utils.setVisible
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.base.enableEdgeToEdge
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.R
import com.norvovia.databinding.FragmentLiveHomeStyles3Binding
import com.norvovia.utils.AppBarStateChangeListener
import com.norvovia.utils.GlideCircleTransform
import com.norvovia.utils.IntentUtils
import com.norvovia.utils.TeenModeManager
import com.norvovia.viewmodel.HomeViewModel
import permissions.PermissionRequester
import tips.PermissionTip
import com.norvovia.ui.refresh.TagRefreshable

class LiveHomeStyles3Fragment  : BaseFragment<HomeViewModel, FragmentLiveHomeStyles3Binding>(), TagRefreshable {
    private val recentlyFragment by lazy {
        HistoricalTopicListFragment.find(childFragmentManager, HistoricalTopicListFragment.LiveTopicPageType.RECENTLY) ?: createRecentlyFragment()
    }
    private val popularFragment by lazy {
        HistoricalTopicListFragment.find(childFragmentManager, HistoricalTopicListFragment.LiveTopicPageType.POPULAR) ?: createPopularFragment()
    }
    private val pageManager by lazy { initChildFragments() }
    /**
     * Written only by the app bar listener, and only on COLLAPSED or EXPANDED; updateStatusBar
     * reads it right after each write.
     */
    private var isCollapsed = false
    /**
     * Starts as null, which differs from any stored string, so the first refreshUserInfo always
     * loads the avatar.
     */
    private var cachedAvatarUrl: String? = null

    private val scanLauncher by lazy {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data: Intent? = result.data
            val scanResult: String? = data?.getStringExtra("scan_result")
            scanResult?.let {
                LogUtils2.log("===========scan_result======$scanResult")
                viewModel.loadTopicInfoByLiveUrl(it, 2)
            }
        }
    }

    override fun initView() {
        // onResume calls refreshUserInfo again soon after, and the cache makes that second call
        // skip Glide unless the stored address has changed.
        refreshUserInfo()
    }

    override fun initData() {
        // 提前注册扫码结果回调
        scanLauncher
        binding.k.setOnClickListener {
            switchTopic(HistoricalTopicListFragment.LiveTopicPageType.RECENTLY)
        }
        binding.j.setOnClickListener {
            switchTopic(HistoricalTopicListFragment.LiveTopicPageType.POPULAR)
        }

        // Only COLLAPSED and EXPANDED are handled; any other reported state leaves isCollapsed and
        // the background unchanged.
        binding.c.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State
            ) {
                if (state === State.COLLAPSED) {
                    isCollapsed = true
                    updateStatusBar()
                } else if (state === State.EXPANDED) {
                    isCollapsed = false
                    updateStatusBar()
                }
            }

            override fun onOffsetChanged(i: Int) {
                // ignore
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout) {
                // ignore
            }
        })

        // Teen mode is checked first and ends the click with a toast. Otherwise the text is
        // trimmed before it is tested and sent, so "  abc " is sent as "abc", and text made only
        // of spaces gets the prompt toast instead.
        binding.n.setOnClickListener {
            if (TeenModeManager.isTopicShow()){
                ToastUtil.show("当前处于青少年模式下，请勿查看敏感内容")
                return@setOnClickListener
            }
            val text = binding.d.text
            if (text.toString().trim().isNotEmpty()) {
                // showLoading is called only on the branch that actually starts a request.
                showLoading()
                viewModel.loadTopicInfoByLiveUrl(binding.d.text.toString().trim(), 2)
            } else {
                ToastUtil.show("请输入观看链接")
            }
        }
        binding.i.setOnClickListener {
            // The scanner is started only through the permission request, never directly from this
            // click.
            requestCameraPermission()
        }
        // Setting empty text fires afterTextChanged, which hides n and h again.
        binding.h.setOnClickListener { binding.d.setText("") }
        binding.d.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Uses the same trimmed-emptiness test as the n click, so n and h stay hidden
                // while the text is empty or only spaces.
                if (editable.toString().trim().isNotEmpty()) {
                    binding.n.setVisible()
                    binding.h.setVisible()
                } else {
                    binding.n.setGoneCompat()
                    binding.h.setGoneCompat()
                }
            }
        })
        // 添加子页面
        pageManager
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentLiveHomeStyles3Binding {
        return FragmentLiveHomeStyles3Binding.d(inflater, parent, false)
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    private fun updateStatusBar() {
        // Edge-to-edge is applied again on every state change, before the background is swapped.
        activity?.enableEdgeToEdge(true, true)
        if (isCollapsed) {
            // #00000000 has zero alpha, so when collapsed the background is fully transparent.
            // When expanded, the icon_bg_student_home image is set instead.
            binding.g.setBackgroundColor(Color.parseColor("#00000000"))
        } else {
            binding.g.setBackgroundResource(R.mipmap.icon_bg_student_home)
        }
    }

    /**
     * 请求相机权限后进入扫描。
     */
    private fun requestCameraPermission() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // PermissionTip with the scan-permission string is the interceptor. The scanner launches
        // only when allGranted is true, and a denial ends the flow without any other feedback.
        PermissionRequester.with(requireActivity())
            .permission(permissions)
            .interceptor(PermissionTip(R.string.base_web_scan_permission_request))
            .request { _, allGranted ->
                if (allGranted) {
                    // The scan intent comes from IntentUtils.startQRCodeScan, and its result
                    // returns through scanLauncher's callback.
                    scanLauncher.launch(IntentUtils.startQRCodeScan(requireActivity()))
                }
            }
    }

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
        // Runs only through the pageManager lazy, so both pages are handed to addTopicLists once
        // per instance.
        HistoricalTopicListFragment.addTopicLists(childFragmentManager, R.id.fragment_container, recentlyFragment, popularFragment)
        return childFragmentManager
    }

    /**
     * Any type other than POPULAR takes the RECENTLY branch. Icons on k and j are set first, then
     * the pages are swapped and the shown one is refreshed with an empty tag.
     */
    private fun switchTopic(type: HistoricalTopicListFragment.LiveTopicPageType) {
        if (type == HistoricalTopicListFragment.LiveTopicPageType.POPULAR) {
            binding.k.setImageResource(R.mipmap.icon_main_live_recently_normal)
            binding.j.setImageResource(R.mipmap.icon_main_live_popular_highlight)
            // commitAllowingStateLoss lets the switch run even after the state has been saved.
            // Such a switch is then missing from the saved state if the fragment is restored.
            pageManager
                .beginTransaction()
                .hide(recentlyFragment)
                .show(popularFragment)
                .commitAllowingStateLoss()
            popularFragment.refresh("")
        } else {
            binding.k.setImageResource(R.mipmap.icon_main_live_recently_highlight)
            binding.j.setImageResource(R.mipmap.icon_main_live_popular_normal)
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
        // If more than one child in the container is not hidden, the first in the manager's list
        // wins. The incoming tag is not forwarded; the child gets an empty one.
        val fragment = childFragmentManager.fragments.firstOrNull { it.id == R.id.fragment_container && !it.isHidden }
        if (fragment is TagRefreshable) {
            fragment.refresh("")
        }
    }

    override fun onResume() {
        super.onResume()
        // This picks up a nickname or avatar stored while the fragment was not in the foreground.
        refreshUserInfo()
    }

    /**
     * 刷新用户昵称与头像，头像仅在地址变化时加载。
     */
    fun refreshUserInfo() {
        // The nickname is reassigned on every call; only the avatar load is guarded by the cache.
        binding.l.text = VzanSPUtils.getNickname()
        val headimgurl = PreferenceUtils.getString("vz_headimgurl", "")
        // Example: the first call with stored address A loads A and caches it, and a resume with A
        // unchanged skips Glide. After the address becomes B, B is loaded and cached.
        if (cachedAvatarUrl != headimgurl) {
            Glide.with(requireActivity())
                .load(headimgurl)
                .transform(GlideCircleTransform(requireActivity()))
                .into(binding.f)
            cachedAvatarUrl = headimgurl
        }
    }

    companion object {

        fun newInstance(): LiveHomeStyles3Fragment = LiveHomeStyles3Fragment()
    }

}
