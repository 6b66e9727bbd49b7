package vzan.live.chuan_shan_jia.viewmodel

import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The short-drama tab: which of its two tabs is selected (true: aggregation, false: recommended). */
class HomeShortVideoViewModel : BaseViewModel() {
    private val tabState = MutableStateFlow(true)

    fun tabState(): MutableStateFlow<Boolean> = tabState
}
