package com.norvovia.ui.fragment.manage

import androidx.fragment.app.Fragment

/**
 * JuDianTong "商学院" tab. These tabs belong to the cluster style STYLE_3 only, which this build never
 * selects (ClusterType.fromValue("2") is STYLE_2), so the page has no content of its own here.
 */
class ManageBusinessFragment : Fragment() {
    companion object {
        val instance: ManageBusinessFragment get() = ManageBusinessFragment()
    }
}
