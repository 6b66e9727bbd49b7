package com.norvovia.ui.fragment

import androidx.fragment.app.Fragment

/**
 * Mall tab page. The local menu adds the tab only while [isOpenMall] is set, and nothing in the
 * app sets it, so the page has no content of its own here.
 */
class MallMainFragment : Fragment() {
    companion object {
        /** Whether the local bottom menu shows the mall tab. */
        var isOpenMall = false

        fun newInstance() = MallMainFragment()
    }
}
