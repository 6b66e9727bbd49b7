/*
 * Feeds a ViewPager2 from a list of fragment instances that the adapter holds and setFragments
 * replaces. A null list reports zero items, and createFragment hands back the stored instance at
 * that position, throwing if the list is null.
 */
package com.vellevik.lib_base.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

open class BaseFragmentStateAdapter<T : Fragment>(fragmentActivity: FragmentActivity, fragments: List<T>? = null) :
    FragmentStateAdapter(fragmentActivity) {
    private var fragments: List<T>? = null

    init {
        this.fragments = fragments
    }

    fun getFragments(): List<T>? {
        return fragments
    }

    fun setFragments(fragments: List<T>?) {
        this.fragments = fragments
    }


    override fun createFragment(position: Int): T {
        return fragments?.get(position)!!
    }

    override fun getItemCount(): Int {
        return fragments?.size ?: 0
    }
}
