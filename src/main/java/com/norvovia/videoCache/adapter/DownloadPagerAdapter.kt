package com.norvovia.videoCache.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norvovia.videoCache.ui.DownloadedFragment
import com.norvovia.videoCache.ui.DownloadingFragment

/** The two pages of the download manager: 0 downloaded, 1 downloading. */
class DownloadPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /** Whether the pages are in selection (edit) mode; the pages follow it through the view model. */
    var isEditMode = false
        private set

    fun setEditMode(edit: Boolean) {
        isEditMode = edit
    }

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) DownloadedFragment() else DownloadingFragment()
}
