/*
 * Publishes loading state as LoadingEvent values on one lazily created LiveData that BaseFragment
 * observes, and shows error text as toasts. Each show and hide uses postValue, so it may be called
 * off the main thread. Several posts made before the main thread runs deliver only the last one.
 */
package com.vellevik.lib_base.base

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.utils.stringOf
import com.vellevik.lib_base.utils.ToastUtil

open class BaseViewModel : ViewModel() {
    protected open val tag = "ViewModel"
    private val liveData = lazy { MutableLiveData<LoadingEvent>() }

    fun getLiveData() = liveData.value

    fun hideLoading() {
        getLiveData().postValue(LoadingEvent.HideLoading)
    }

    fun showLoading() {
        getLiveData().postValue(LoadingEvent.ShowDefaultLoading)
    }

    fun showLoadingByResId(@StringRes resources: Int) {
        // The text is resolved here, so the event carries a string rather than a resource id.
        showLoadingMessage(stringOf(resources))
    }

    fun showLoadingMessage(message: String) {
        getLiveData().postValue(LoadingEvent.ShowLoading(message))
    }

    fun showErrorMessage(message: String) {
        ToastUtil.show(message)
    }

    fun showErrorMessage(@StringRes id: Int) {
        showErrorMessage(stringOf(id))
    }
}
