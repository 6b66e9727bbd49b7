package com.norvovia.bean

import androidx.fragment.app.Fragment
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.ui.fragment.LiveHomeFragment
import com.norvovia.ui.fragment.MallMainFragment
import com.norvovia.ui.fragment.NativeHomeFragment
import com.norvovia.ui.fragment.NativeMineFragment
import com.norvovia.ui.fragment.Review1Fragment
import com.norvovia.ui.fragment.Review2Fragment
import com.norvovia.ui.web.H5HomeFragment
import com.norvovia.ui.web.MessageFragment
import com.norvovia.ui.web.OpenLinkFragment
import com.norvovia.ui.web.ShopMainFragment
import com.norvovia.ui.web.WeFragment
import com.norvovia.ui.web.tbs.TbsH5HomeFragment
import com.norvovia.ui.web.tbs.TbsMallMainFragment
import com.norvovia.ui.web.tbs.TbsMessageFragment
import com.norvovia.ui.web.tbs.TbsOpenLinkFragment
import com.norvovia.ui.web.tbs.TbsShopMainFragment
import com.norvovia.ui.web.tbs.TbsWeFragment
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment

/**
 * desc:首页底部menu
 */
sealed class MainBottomMenu(@Transient var mFragment: Fragment? = null) {

    // 已有的fragment被分离或没有视图时重新创建
    fun getFragment(): Fragment? {
        // A fragment that exists but has no view yet, such as one not yet added, also fails this
        // check and is replaced.
        if (mFragment == null || mFragment?.isDetached == true || mFragment?.view == null) {
            mFragment = createFragment()
        }
        return mFragment
    }

    /** getFragment() read as a property, as HomeBottomMenuHelper and the home fragments do. */
    @get:JvmName("fragmentValue")
    val fragment: Fragment?
        get() = getFragment()

    /**
     * Returns the cached fragment without recreating it, so it may be null, detached or viewless.
     */
    fun currentFragment(): Fragment? {
        return mFragment
    }

    /**
     * May return null; getFragment then returns null and tries to create again on the next call.
     */
    abstract fun createFragment(): Fragment?

    companion object {
        internal fun createHomeFragment(): Fragment {
            // The preference is read on each call, so a change only affects fragments created
            // afterwards.
            if (VzanSPUtils.isWebTbs()) {
                //使用tbs加载店铺主页
                return TbsShopMainFragment.newInstance()
            }
            return ShopMainFragment.newInstance()
        }

        internal fun createMallFragment(): Fragment {
            if (VzanSPUtils.isWebTbs()) {
                return TbsMallMainFragment.newInstance()
            }
            return MallMainFragment.newInstance()
        }

        internal fun createMsgFragment(url: String?): Fragment {
            if (VzanSPUtils.isWebTbs()) {
                return TbsMessageFragment.newInstance(url)
            }
            return MessageFragment.newInstance(url)
        }

        internal fun createWeFragment(): Fragment {
            //原生个人页面
            if (VzanSPUtils.isNativeMine()) {
                return NativeMineFragment.newInstance()
            }
            if (VzanSPUtils.isWebTbs()) {
                return TbsWeFragment.newInstance()
            }
            return WeFragment.createInstance()
        }

        internal fun createLiveFragment(): LiveHomeFragment {
            return LiveHomeFragment.create()
        }

        internal fun createReview1Fragment(): Review1Fragment {
            return Review1Fragment.create()
        }

        internal fun createReview2Fragment(): Review2Fragment {
            return Review2Fragment.create()
        }

        internal fun createH5HomeFragment(): Fragment {
            if (VzanSPUtils.isWebTbs()) {
                //使用tbs加载H5首页
                return TbsH5HomeFragment.newInstance()
            }
            return H5HomeFragment.newInstance()
        }

        internal fun createShortVideoFragment(): HomeShortVideoFragment {
            return HomeShortVideoFragment.newInstance()
        }

        internal fun createOpenLinkFragment(url: String?): Fragment {
            if (VzanSPUtils.isWebTbs()) {
                // A null url is passed on as an empty string.
                return TbsOpenLinkFragment.newInstance(url ?: "")
            }
            return OpenLinkFragment.newInstance(url ?: "")
        }

        internal fun createNativeHomeFragment(): NativeHomeFragment {
            return NativeHomeFragment.newInstance()
        }
    }
}
