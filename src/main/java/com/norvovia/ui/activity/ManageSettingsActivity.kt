/*
 * Hosts ManageSettingsFragment in frame_container and pads the root view for the system bars and
 * the keyboard. The fragment is added only when the container is empty. The insets callback picks
 * the bottom padding according to whether the IME is visible.
 */
package com.norvovia.ui.activity

import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.vellevik.lib_base.base.BaseActivity
import com.norvovia.R
import com.norvovia.databinding.ActivityManageSetingsBinding
import com.norvovia.ui.fragment.manage.ManageSettingsFragment
import com.norvovia.viewmodel.SoftwareSettingsViewModel

class ManageSettingsActivity :
    BaseActivity<SoftwareSettingsViewModel, ActivityManageSetingsBinding>() {
    /**
     * Lazy, so no instance is built when the container already holds a fragment restored by the
     * FragmentManager.
     */
    private val manageFragment by lazy {
        ManageSettingsFragment()
    }


    override fun getViewModelClass(): Class<SoftwareSettingsViewModel> {
        return SoftwareSettingsViewModel::class.java
    }

    override fun inflateBinding(): ActivityManageSetingsBinding {
        return ActivityManageSetingsBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initView() {
        // 1. 获取 FragmentManager
        val fragmentManager = supportFragmentManager

        // 2. 开启一个事务
        val fragmentTransaction = fragmentManager.beginTransaction()

        // After recreation the FragmentManager restores the earlier fragment, so adding again
        // would stack a second copy; in that case the transaction commits with nothing in it.
        if (fragmentManager.findFragmentById(R.id.frame_container) == null) {
            fragmentTransaction.add(R.id.frame_container, manageFragment)
        }

        fragmentTransaction.commit()
    }

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        // 4. 判断输入法是否可见
        val isImeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

        // 5. 获取底部内边距（键盘或导航栏）
        val bottomPadding =
            if (isImeVisible) {
                // With the keyboard open, the navigation bar height is subtracted from the
                // keyboard inset, so 900 minus 48 gives 852 px of bottom padding.
                insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            } else {
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).top
            }

        // 6. 更新内边距
        binding.root.setPadding(
            systemBars.left,
            0,
            systemBars.right,
            bottomPadding
        )

        // The top padding stays 0, and the insets are returned unchanged.
        return insets
    }
}
