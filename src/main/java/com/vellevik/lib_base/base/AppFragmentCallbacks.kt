/*
 * Writes a debug line with the fragment's simple class name each time a FragmentManager that has
 * these callbacks registered attaches or detaches a fragment.
 */
package com.vellevik.lib_base.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vellevik.lib_base.utils.LogUtils2

/** Logs the fragments that are attached to and detached from every FragmentActivity. */
object AppFragmentCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        LogUtils2.d("FragmentState", "${f.javaClass.simpleName} attached")
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        LogUtils2.d("FragmentState", "${f.javaClass.simpleName} detached")
    }
}
