/*
 * Asks the server whether the "drama" key is enabled and caches the answer in a per-user
 * preferences file. It also publishes the answer through a state flow, which is created on first
 * access and seeded from the stored value. fetchPangolinOpenGray updates the file and the flow on
 * an IO coroutine. clearOpenGray wipes the file and resets the flow to null.
 */
package vzan.live.chuan_shan_jia.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.api.PangolinManager

/**
 * Pangolin 开灰工具类
 */
object PangolinOpenGrayUtils {
    /**
     * The flow reads preferences only on first use; after that it changes only through the
     * assignments below.
     */
    private val openGrayFlowLazy = lazy { createOpenGrayFlow() }

    const val dramaKey = "drama"

    /** Opened on each use, so the file follows the user signed in at that moment. */
    private val prefs: SharedPreferences get() = createPrefs()
    val openGrayFlow: MutableStateFlow<Boolean?> get() = openGrayFlowLazy.value

    private fun createOpenGrayFlow(): MutableStateFlow<Boolean?> {
        return MutableStateFlow(this.isOpenGray)
    }

    // One preferences file per user
    private fun createPrefs(): SharedPreferences {
        val context = AppContextHolder.getContext()
        val userId = VzanSPUtils.getUserId()
        return context.getSharedPreferences("PangolinOpenGrayUtils_${userId}", Context.MODE_PRIVATE)
    }

    val isOpenGray: Boolean
        get() = prefs.getBoolean("isOpenGray", false)

    private fun saveOpenGray(value: Boolean?) {
        prefs.edit {
            putBoolean("isOpenGray", value == true)
        }
    }

    fun fetchPangolinOpenGray() {
        CoroutineScope(Dispatchers.IO).launch {
            val listResponse = PangolinManager.isGray(dramaKey)
            // The match is done on text: isOpen is true when the string form of dataBean contains
            // "drama" anywhere. For example, [drama] gives true, while null, printed as "null",
            // gives false.
            val isOpen = listResponse.dataBean.toString().contains(dramaKey)
            saveOpenGray(isOpen)
            openGrayFlow.value = isOpen
        }
    }

    fun clearOpenGray() {
        prefs.edit {
            clear()
        }
        // Null, unlike a stored false, marks that no value is known.
        openGrayFlow.value = null
    }
}
