/*
 * Keeps an in-memory set of favorited drama ids and exposes it read-only as a StateFlow. The
 * lookup fills the set from the server when it is null or empty, and resets it to empty when the
 * user is not logged in. The toggle sends a favorite or unfavorite request and, only on success,
 * swaps in an updated copy of the set. Each suspend call resumes its caller from a coroutine
 * launched on the IO dispatcher.
 */
package vzan.live.chuan_shan_jia.utils

import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import vzan.live.chuan_shan_jia.api.PangolinManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object PangolinCollectionUtils {

    /**
     * Null means not loaded yet; the empty set set by clear also triggers a reload on the next
     * lookup.
     */
    private val collectionState: MutableStateFlow<HashSet<Long>?> by lazy {
        MutableStateFlow(null)
    }


    val collectionStateFlow: StateFlow<HashSet<Long>?> by lazy {
        collectionState.asStateFlow()
    }


    fun clear() {
        collectionState.value = hashSetOf()
    }

    /**
     * 获取操作状态
     */
    suspend fun getCollectionSwitch(id: Long): Boolean = suspendCancellableCoroutine {
        CoroutineScope(Dispatchers.IO).launch {
            if (!VzanSPUtils.isLoggedIn()){
                collectionState.value = hashSetOf()
                it.resume(false)
                return@launch
            }

            // Load failures are swallowed, so the answer then comes from whatever the state
            // already holds, or false when it is null.
            if (collectionState.value.isNullOrEmpty()){
                runCatching {
                    getCollectionList()
                }
            }
            it.resume(collectionState.value?.contains(id) ?: false)
        }
    }

    private suspend fun getCollectionList(): HashSet<Long> = suspendCancellableCoroutine {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = PangolinManager.getFavoriteDramaIdsByUid()
                val serverDramaList = response.dataBean?.toHashSet() ?: hashSetOf()
                // A copy is emitted, so the set returned to the caller and the set held in the
                // state are separate instances.
                collectionState.emit(HashSet(serverDramaList))
                it.resume(serverDramaList)
            } catch (e: Exception) {
                it.resumeWithException(e)
            }
        }
    }

    /**
     * 收藏/取消收藏
     */
    suspend fun setCollectionSwitch(
        dramaId: Long,
        dramaTitle: String,
        dramaCover: String,
        isCollect: Boolean
    ): Boolean = suspendCancellableCoroutine {
        CoroutineScope(Dispatchers.IO).launch {
            // 1-收藏；0-取消收藏
            val operate = if (isCollect) "1" else "0"

            val param = hashMapOf<String,String>().apply {
                put("dramaId", dramaId.toString())
                put("dramaTitle", dramaTitle)
                put("dramaCover", dramaCover)
                put("operate", operate)
            }

            val response = PangolinManager.favorites(
                map = param
            )
            val msg = response.msg
            // On failure the server message is shown on the main thread, the state is left
            // unchanged and the caller gets false.
            if (!response.isSuccess()) {
                launch(Dispatchers.Main) {
                    ToastUtil.showToast("操作失败：$msg")
                }
            }
            if (response.isSuccess()) {
                collectionState.update { current ->
                    val collectionList = current ?: hashSetOf()
                    // Mutating the current set in place would keep a value equal to the old one,
                    // so collectors would not be notified; a changed copy is emitted instead.
                    val operationList = HashSet(collectionList)
                    if (isCollect){
                        operationList.add(dramaId)
                    }else{
                        operationList.remove(dramaId)
                    }
                    operationList
                }
            }

            it.resume(response.isSuccess())
        }
    }
}
