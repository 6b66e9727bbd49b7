/*
 * Tracks every activity from creation to destruction. On create it records the activity's state,
 * pushes it onto the activity stack and, for a FragmentActivity, attaches the shared
 * AppFragmentCallbacks to its fragment manager. On destroy it undoes these steps in reverse order.
 * The other overrides only forward to the base. AppContextHolder.init registers one instance for
 * the whole app.
 */
package com.vellevik.lib_base.base

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.ActivityStateUtils

import lifecycle.SimpleActivityLifecycleCallbacks

/**
 * 全局 Activity 生命周期回调
 * 用途：
 * - 为 FragmentActivity 注册/注销 Fragment 生命周期回调
 * - 维护 Activity 栈
 */
class AppActivityCallbacks : SimpleActivityLifecycleCallbacks{
    @Override
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        ActivityStateUtils.onActivityCreated(activity, savedInstanceState)
        ActivityStackUtils.addActivity(activity)
        if (activity is FragmentActivity) {
            // Passing true makes the callbacks fire for nested child fragments as well. They are
            // unregistered in onActivityDestroyed so the manager stops referencing them.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                AppFragmentCallbacks, true)
        }
    }
    @Override
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }
    @Override
    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
    }
    @Override
    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
    }
    @Override
    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
    }
    @Override
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivitySaveInstanceState(activity, outState)
    }
    @Override
    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                AppFragmentCallbacks)
        }
        // State and stack entries are cleared only after the fragment callbacks are removed, which
        // reverses the order used in onActivityCreated.
        ActivityStateUtils.onActivityDestroyed(activity)
        ActivityStackUtils.removeActivity(activity)
    }

}
