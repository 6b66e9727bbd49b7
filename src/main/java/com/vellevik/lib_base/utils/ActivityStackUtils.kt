package com.vellevik.lib_base.utils

import android.app.Activity

/** The activities that are created and not yet destroyed, oldest first. */
object ActivityStackUtils {
    private val activities = mutableListOf<Activity>()

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @JvmStatic
    fun getActivityList(): List<Activity> = activities.toList()

    @JvmStatic
    fun getActivities(): List<Activity> = getActivityList()

    /** The newest activity that is not finishing, if any. */
    @JvmStatic
    fun currentActivity(): Activity? = activities.lastOrNull { !it.isFinishing }

    @JvmStatic
    fun getTopActivity(): Activity? = currentActivity()

    @JvmStatic
    fun findActivity(cls: Class<out Activity>): Activity? = activities.lastOrNull { it.javaClass == cls }

    @JvmStatic
    fun hasActivity(cls: Class<out Activity>): Boolean = findActivity(cls) != null

    @JvmStatic
    fun finishActivity(cls: Class<out Activity>) {
        activities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    @JvmStatic
    fun finishAllExcept(cls: Class<out Activity>) {
        activities.filter { it.javaClass != cls }.forEach { it.finish() }
    }

    /** Finishes every activity but the one of [cls], which the caller has just started. */
    @JvmStatic
    fun restartTo(cls: Class<out Activity>) = finishAllExcept(cls)

    @JvmStatic
    fun finishAll() {
        activities.toList().forEach { it.finish() }
    }

    @JvmStatic
    fun exitApp() = finishAll()

    inline fun <reified T : Activity> finishActivity() = finishActivity(T::class.java)
}
