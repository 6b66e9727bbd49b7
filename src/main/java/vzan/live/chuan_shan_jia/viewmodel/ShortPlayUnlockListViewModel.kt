/*
 * Holds a paged list of unlocked short plays in a state flow and patches episode numbers in it
 * when record updates arrive. loadPage requests ten rows per page, replaces the list for page 1
 * and appends for later pages, then emits it wrapped in a new FlowForcedRefresh. Updates from
 * PangolinRecordsUpdateUtils are collected from construction until the view model's scope ends,
 * and they change items in place without emitting.
 */
package vzan.live.chuan_shan_jia.viewmodel

import androidx.lifecycle.viewModelScope
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.base.FlowForcedRefresh
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.ShortPlayItemBean
import vzan.live.chuan_shan_jia.bean.ShortPlayListBean
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean
import vzan.live.chuan_shan_jia.utils.PangolinRecordsUpdateUtils

class ShortPlayUnlockListViewModel : BaseViewModel() {
    private val mutablePageState by lazy {
        MutableStateFlow(FlowForcedRefresh<ArrayList<ShortPlayItemBean>?>())
    }
    val pageStateFlow by lazy { mutablePageState.asStateFlow() }


    init {
        viewModelScope.launch {
            PangolinRecordsUpdateUtils.updateRecordsFlow.collect { bean -> applyRecordUpdate(bean) }
        }
    }

    fun loadPage(page: Int) {
        if (page == 1) {
            showLoading()
        }
        viewModelScope.launch {
            val params = HashMap<String, String>()
            params["pageIndex"] = page.toString()
            params["pageSize"] = "10"
            val responseBean = PangolinManager.upLocakPage(params)
            // The list already held in the state is reused, so page 1 clears it and later pages
            // append to that same instance.
            val data =
                mutablePageState.value.data ?: arrayListOf()
            if (page == 1) {
                data.clear()
            }
            val shortPlayListBean = responseBean.dataBean as ShortPlayListBean?
            data.addAll(shortPlayListBean?.rows ?: arrayListOf())
            mutablePageState.emit(FlowForcedRefresh(data))
        }
    }

    private fun applyRecordUpdate(bean: UpdateRecordsBean?) {
        if (bean == null) {
            return
        }
        val dramaId = bean.dramaId ?: 0L
        val episeode = bean.episeode ?: 0
        if (dramaId <= 0 || episeode <= 0) {
            return
        }

        val data =
            mutablePageState.value.data ?: arrayListOf()
        // Only the first item whose string dramaId matches is changed, e.g. dramaId 42 matches
        // "42"; no new state is emitted, so observers see the change only on a later emission.
        for (actdata in data) {
            if (actdata.dramaId == dramaId.toString()) {
                // 进行数据更新
                actdata.episeode = episeode
                break
            }
        }
    }

}
