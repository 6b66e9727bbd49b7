/*
 * Holds the user's paged list of favorite short dramas and keeps it in step with two shared flows.
 * loadList fetches a page of ten from PangolinManager, then either replaces the list or appends to
 * it. The collectors started in init react to other changes: one drops items whose id leaves the
 * favorites set, and the other patches an item's episode in place. All three paths read and change
 * the same listState value.
 */
package vzan.live.chuan_shan_jia.viewmodel

import androidx.lifecycle.viewModelScope
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.base.FlowForcedRefresh
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.ShortPlayItemBean
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean
import vzan.live.chuan_shan_jia.utils.PangolinCollectionUtils
import vzan.live.chuan_shan_jia.utils.PangolinRecordsUpdateUtils

class ShortPlayCollectionListViewModel: BaseViewModel() {

    /**
     * Each change emits a new FlowForcedRefresh wrapper, but the ArrayList inside may be the same
     * instance, changed in place.
     */
    private val listState:MutableStateFlow<FlowForcedRefresh<ArrayList<ShortPlayItemBean>?>> by lazy {
        MutableStateFlow(FlowForcedRefresh<ArrayList<ShortPlayItemBean>?>())
    }

    val listFlow:StateFlow<FlowForcedRefresh<ArrayList<ShortPlayItemBean>?>> by lazy { listState.asStateFlow() }

    init {
        viewModelScope.launch {
            // keep only the items whose drama id is still in the favorites set
            PangolinCollectionUtils.collectionStateFlow.collect(collector= object : FlowCollector<HashSet<Long>?>{
                override suspend fun emit(value: HashSet<Long>?) {
                    // If value is null, no item passes, so the list becomes empty. Ids {5} with
                    // items "5", "7" and "x" keep only "5". If the data is null, null is emitted.
                    val tempList=listState.value.data?.filterTo(arrayListOf<ShortPlayItemBean>()){
                        val id=it.dramaId?.toLongOrNull()
                        id!=null && value?.contains(id)==true
                    }
                    listState.emit(FlowForcedRefresh(tempList))
                }

            })

        }

        viewModelScope.launch {
            // update the watched episode of the first matching drama
            PangolinRecordsUpdateUtils.updateRecordsFlow.collect(collector= object : FlowCollector<UpdateRecordsBean?>{
                override suspend fun emit(value: UpdateRecordsBean?) {
                    value?.let {
                        val dramaId=it.dramaId?:0L
                        val episeode=it.episeode?:0
                        // A missing or non-positive id or episode is ignored.
                        if ((dramaId>0)&&(episeode>0)){
                            val temp=listState.value.data?: arrayListOf<ShortPlayItemBean>()
                            for (item in temp) {
                                if (item.dramaId==dramaId.toString()){
                                    // Nothing is emitted after this change, so observers only see
                                    // it with the next emission.
                                    item.episeode=episeode
                                    break
                                }
                            }
                        }
                    }
                }

            })

        }
    }


    fun loadList(pageIndex:Int){
        if (pageIndex==1){
            showLoading()
        }
        viewModelScope.launch {
            val params= hashMapOf<String,String>()
            params["pageIndex"]=pageIndex.toString()
            params["pageSize"]="10"
            val temp=PangolinManager.userFavoritesPage(params)
            // The old items stay visible until the response arrives. Page 1 then clears them, and
            // later pages append.
            val tempList=listState.value.data?: arrayListOf<ShortPlayItemBean>()
            if (pageIndex==1){
                tempList.clear()
            }
            // Null rows add nothing, but the list is still emitted.
            tempList.addAll(temp.dataBean?.rows?: arrayListOf<ShortPlayItemBean>())
            listState.emit(FlowForcedRefresh(tempList))
        }
    }
}
