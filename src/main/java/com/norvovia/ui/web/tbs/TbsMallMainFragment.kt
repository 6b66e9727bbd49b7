package com.norvovia.ui.web.tbs

import androidx.fragment.app.Fragment

/**
 * 商城 Tab 页面（X5 设置下由底部菜单创建），与 ui.fragment.MallMainFragment 相同：
 * 只有 MallMainFragment.isOpenMall 打开时本地菜单才加这个 Tab。
 */
class TbsMallMainFragment : Fragment() {
    companion object {
        fun newInstance() = TbsMallMainFragment()
    }
}
