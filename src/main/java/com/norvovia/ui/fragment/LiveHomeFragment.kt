/*
 * Hosts one home-page style as a child fragment and passes refresh requests down to it. initData
 * picks a HomeStyle from a fixed argument and builds only that style's fragment through its lazy
 * holder. It then adds that fragment to frame_container unless it is already added. Either of two
 * message codes waits 300 ms and then refreshes whatever fragment sits in that container, if it is
 * TagRefreshable. The EventBus subscription is opened in initData and closed in onDestroyView.
 */
package com.norvovia.ui.fragment

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusHelper
import com.norvovia.R
import com.norvovia.databinding.FragmentLiveHomeBinding
import com.norvovia.utils.HomeStyle
import com.norvovia.viewmodel.HomeViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.norvovia.ui.refresh.TagRefreshable

class LiveHomeFragment: BaseFragment<HomeViewModel, FragmentLiveHomeBinding>(), TagRefreshable {

    /**
     * Each style fragment is created only on the first read of its delegated property below, so
     * only the chosen style is ever built, and that instance is kept for the fragment's lifetime.
     */
    private val style1Lazy = lazy { newStyle1Fragment() }
    private val style2Lazy = lazy { newStyle2Fragment() }
    private val style3Lazy = lazy { newStyle3Fragment() }
    private val style4Lazy = lazy { newStyle4Fragment() }
    private val style5Lazy = lazy { newStyle5Fragment() }

    override fun initView() {

    }

    override fun initData() {
        EventBusHelper.register(this)
        val supportFragmentManager = childFragmentManager
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // The argument is a constant, so every call selects the same style; any result that
        // matches none of the five branches falls back to style 1.
        val homeStyle = HomeStyle.fromValue("0")
        val currentFragment = when (homeStyle) {
            HomeStyle.STYLE_1 -> style1Fragment
            HomeStyle.STYLE_2 -> style2Fragment
            HomeStyle.STYLE_3 -> style3Fragment
            HomeStyle.STYLE_4 -> style4Fragment
            HomeStyle.STYLE_5 -> style5Fragment
            else -> style1Fragment
        }
        // The lazy instance survives view recreation, so this check stops a repeated initData from
        // adding it twice. An IllegalStateException from add or commit is swallowed, which leaves
        // the container empty.
        if (!currentFragment.isAdded) {
            try {
                fragmentTransaction.add(R.id.frame_container, currentFragment)
                fragmentTransaction.commitAllowingStateLoss()
            } catch (_: IllegalStateException) {
            }
        }

        initWindowInsets(true)
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun getViewModelStoreOwner(): ViewModelStoreOwner = requireActivity()

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLiveHomeBinding = FragmentLiveHomeBinding.inflate(inflater, container, false)

    /**
     * Property initializers run in declaration order, so these delegates must stay after the Lazy
     * fields they read.
     */
    private val style1Fragment by style1Lazy
    private val style2Fragment by style2Lazy
    private val style3Fragment by style3Lazy
    private val style4Fragment by style4Lazy
    private val style5Fragment by style5Lazy

    companion object {

        fun newInstance(): LiveHomeFragment {
            return LiveHomeFragment()
        }

        private fun newStyle1Fragment(): LiveHomeStyles1Fragment {
            return LiveHomeStyles1Fragment.create()
        }

        private fun newStyle2Fragment(): LiveHomeStyles2Fragment {
            return LiveHomeStyles2Fragment.newInstance()
        }

        private fun newStyle3Fragment(): LiveHomeStyles3Fragment {
            return LiveHomeStyles3Fragment.newInstance()
        }

        private fun newStyle4Fragment(): LiveHomeStyles4Fragment {
            return LiveHomeStyles4Fragment.newInstance()
        }

        private fun newStyle5Fragment(): LiveHomeStyles5Fragment {
            return LiveHomeStyles5Fragment.newInstance()
        }
    }

    /**
     * Only the base behaviour runs; the tag is not passed on to the child.
     */
    override fun refresh(refreshTag: Any) {
        super.refresh(refreshTag)

    }

    private fun applyWindowInsets() {
        // Nothing is done on API 30 and above. Below that, the root gets left and right padding
        // equal to the system-bar insets and none at top or bottom. For example, insets of 0 and
        // 48 give padding (0, 0, 48, 0), and missing root insets give 0 on both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return

        // Android 10 及以下：使用 ViewCompat API（向后兼容）
        val insets: Insets? = ViewCompat.getRootWindowInsets(binding.root)?.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.root.setPadding(insets?.left ?: 0, 0, insets?.right ?: 0, 0)
    }

    override fun onDestroyView() {
        // Pairs with the register call in initData, so each view creation registers once and each
        // destruction unregisters once.
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // Both codes are handled the same way: after 300 ms the container's current fragment is
        // looked up afresh and refreshed with an empty tag. lifecycleScope cancels the wait if the
        // fragment is destroyed.
        if (event.code == 655367) {
            lifecycleScope.launch {
                delay(300)
                val currentFragment = childFragmentManager.findFragmentById(R.id.frame_container)
                if (currentFragment is TagRefreshable) {
                    currentFragment.refresh("")
                }
            }
        } else if (event.code == 655368) {
            lifecycleScope.launch {
                delay(300)
                val currentFragment = childFragmentManager.findFragmentById(R.id.frame_container)
                if (currentFragment is TagRefreshable) {
                    currentFragment.refresh("")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        applyWindowInsets()
    }
}
