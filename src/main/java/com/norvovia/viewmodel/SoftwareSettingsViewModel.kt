/*
 * Refreshes account details through AppManager.accountChanged, saves the nickname and avatar URL
 * to preferences, and signals success on loginFlow.
 */
package com.norvovia.viewmodel

import androidx.lifecycle.viewModelScope

import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.utils.PreferenceUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SoftwareSettingsViewModel : BaseViewModel() {

    private val loginFlowLazy = lazy { createLoginFlow() }

    private fun createLoginFlow(): MutableSharedFlow<Boolean> {
        // With no replay or buffer, emit waits for current collectors, and the value is lost if
        // none are collecting.
        return MutableSharedFlow()
    }

    val loginFlow: MutableSharedFlow<Boolean>
        get() = loginFlowLazy.value

    fun accountChanged() {
        showLoading()
        viewModelScope.launch {
            val param = hashMapOf<String, String>()
            param["cookieVal"] = VzanSPUtils.getEncryId()
            val resp = AppManager.accountChanged(param)
            // Loading is hidden before the result is checked, so a failed response ends with
            // nothing emitted.
            hideLoading()
            if (resp.isSuccess){
                // A successful response with null data skips saving but still emits true.
                val bean = resp.dataObj as CookieBean?
                if (bean != null) {
                    PreferenceUtils.putString("vz_nickname", bean.nickname)
                    PreferenceUtils.putString("vz_headimgurl", bean.headimgurl)
                }

                loginFlow.emit(true)
            }
        }
    }

    // Name the manage-settings screen calls.
    fun onAccountChanged() = accountChanged()
}
