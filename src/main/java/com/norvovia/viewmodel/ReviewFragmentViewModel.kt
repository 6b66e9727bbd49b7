/*
 * Holds the review text as mutable view-model state, initially empty.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.base.BaseViewModel

class ReviewFragmentViewModel : BaseViewModel() {
    var reviewText = ""
}
