/*
 * Builds its single child fragment by reflection from a class name, adds it to frame_container,
 * and forwards back requests to that child when it is a ReviewFragment. initData looks up the
 * class and invokes its no-argument constructor. It commits the instance with a child-fragment
 * transaction. Any exception along the way ends in a log line instead of propagating, leaving the
 * container without a child. hasLoadedWeb consults only the fragment currently in frame_container.
 */
package com.norvovia.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.R
import com.norvovia.databinding.FragmentReview2Binding
import com.norvovia.viewmodel.ReviewFragmentViewModel

class Review2Fragment : BaseFragment<ReviewFragmentViewModel, FragmentReview2Binding>() {
    override fun initView() {

    }

    override fun initData() {
        val fragmentClassName = ""
        try {
            // 使用反射创建 Fragment 实例
            val fragmentClass = Class.forName(fragmentClassName)
            // Errors from creating the instance are rethrown with a descriptive message; those
            // rethrown exceptions are caught and logged by the outer catch of Exception.
            val fragment: Fragment = try {
                // 获取无参构造器并创建实例
                fragmentClass.getConstructor().newInstance() as Fragment
            } catch (e: NoSuchMethodException) {
                // getConstructor sees only public constructors, so a non-public no-argument
                // constructor also lands here.
                throw IllegalArgumentException("Fragment class must have a no-argument constructor", e)
            } catch (e: Fragment.InstantiationException) {
                throw RuntimeException("Failed to instantiate fragment", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Fragment constructor is not accessible", e)
            } catch (e: ClassCastException) {
                throw IllegalArgumentException("The provided class is not a subclass of Fragment", e)
            }

            // 添加到 FrameLayout 中
            childFragmentManager.beginTransaction()
                .add(R.id.frame_container, fragment)
                .commit()

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            LogUtils2.i("FragmentError", "Fragment class not found: ${e.message}")
        } catch (e: Fragment.InstantiationException) {
            e.printStackTrace()
            LogUtils2.i("FragmentError", "Failed to instantiate fragment: ${e.message}")
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            LogUtils2.i("FragmentError", "Illegal access to fragment constructor: ${e.message}")
        }catch(e: Exception){
            // Final catch for all remaining exceptions, including those rethrown by the inner
            // block; it logs the message but, unlike the branches above, prints no stack trace.
            LogUtils2.i("FragmentError", "Exception access to fragment constructor: ${e.message}")

        }
    }

    override fun getViewModelClass(): Class<ReviewFragmentViewModel> {
        return ReviewFragmentViewModel::class.java
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentReview2Binding {
        return FragmentReview2Binding.inflate(inflater, container, false)
    }

    // 当前子 Fragment 为 ReviewFragment 时交给其 AgentWeb 处理
    fun hasLoadedWeb(): Boolean {
        // True only if the child is a ReviewFragment with a non-null agentWeb whose back() returns
        // true; false for any other child, for no child, or for a null agentWeb.
        var currentFragment =
            childFragmentManager.findFragmentById(R.id.frame_container)
        return if (currentFragment is ReviewFragment) {
            currentFragment.agentWeb?.back() ?: false
        } else {
            false
        }
    }

    fun clearState() {

    }

    companion object {
        fun newInstance(): Review2Fragment {
            return Review2Fragment()
        }
    }
}
