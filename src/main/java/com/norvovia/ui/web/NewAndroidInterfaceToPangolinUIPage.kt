/*
 * Opens a short-play list screen chosen by the bean's pageName. "unlock" starts the unlocked list
 * and "Collection" starts the collection list. A null bean, a null name or any other value starts
 * nothing.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import com.norvovia.bean.H52PangolinPageUIBean
import vzan.live.chuan_shan_jia.activity.ShortPlayCollectionListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity

/** 启动短剧模块的已解锁列表或收藏列表页面 */
fun toPangolinUIPage(bean: H52PangolinPageUIBean?, activity: FragmentActivity) {
    bean?.pageName?.let {
        // An empty name leaves the let block early, before the when is reached.
        if (it.isEmpty()) {
            return@let
        }
        // Matching is exact and case-sensitive, so "collection" or "Unlock" starts no activity.
        when (it) {
            "unlock" -> activity.startActivity(ShortPlayUnlockListActivity.getIntent(activity))
            "Collection" ->
                activity.startActivity(ShortPlayCollectionListActivity.getIntent(activity))
        }
    }
}
