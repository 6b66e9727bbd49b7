/*
 * Wraps each call of a lazily built PangolinApi service in a suspend function that runs it on
 * Dispatchers.IO and hands back a BaseResponse. Every method follows the same path: it calls the
 * service and passes the reply through withFailureMessage. If a non-cancellation exception is
 * thrown, toRequestErrorResponse turns it into an error response. Coroutine cancellation is
 * rethrown instead, so the caller's coroutine stops. The object keeps no state besides the
 * service, so the methods may be called in any order.
 */
package vzan.live.chuan_shan_jia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.toRequestErrorResponse
import com.vellevik.lib_base.network.withFailureMessage
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData
import vzan.live.chuan_shan_jia.bean.PangolinSignBean
import vzan.live.chuan_shan_jia.bean.ShortPlayListBean
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean

object PangolinManager {

    /**
     * Created on first use, so the service is only requested from NetWorkHttpManager when the
     * first call is made; later calls reuse the same instance.
     */
    private val service: PangolinApi by lazy {
        NetWorkHttpManager.create(PangolinApi::class.java)
    }

    suspend fun getSign(): BaseResponse<PangolinSignBean> {
        return withContext(Dispatchers.IO) {
            try {
                service.sign().withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Throws if the surrounding coroutine is no longer active, so an exception raised
                // while cancelling is not returned as an ordinary error response.
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 灰度查询
     */
    suspend fun isGray(names: String): BaseResponse<ArrayList<String>> {
        return withContext(Dispatchers.IO) {
            try {
                val map = HashMap<String, String>()
                // A missing zbId is sent as an empty string rather than leaving the key out, so
                // the request map always carries both keys.
                map["zbId"] = LiveRoomNotificationUtils.getZbId() ?: ""
                map["names"] = names
                service.isGray(map).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 查询积分配置
     */
    suspend fun getIntegerConfig(map: Map<String, String>): BaseResponse<PangolinPointsConfigBean> {
        return withContext(Dispatchers.IO) {
            try {
                // The caller's map is passed on unchanged; unlike isGray, this method adds no
                // parameters of its own.
                service.integerConfig(map).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 上报记录
     */
    suspend fun reportRecord(bean: UpdateRecordsBean): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            try {
                service.reportRecord(bean).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 上报解锁信息
     */
    suspend fun reportUnlockData(data: PangolinReportUnlockData): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            try {
                service.reportUnlockData(data).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * Calls service.upLockPage with the caller's map and returns the same list type as
     * userFavoritesPage.
     */
    suspend fun upLocakPage(map: Map<String, String>): BaseResponse<ShortPlayListBean> {
        return withContext(Dispatchers.IO) {
            try {
                service.upLockPage(map).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 用户收藏列表
     */
    suspend fun userFavoritesPage(map: Map<String, String>): BaseResponse<ShortPlayListBean> {
        return withContext(Dispatchers.IO) {
            try {
                service.userFavoritesPage(map).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * Returns BaseResponse<Any>, so no typed payload is given to the caller here.
     */
    suspend fun favorites(map: Map<String, String>): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            try {
                service.favorites(map).withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }

    /**
     * 用户获取收藏的剧id列表
     */
    suspend fun getFavoriteDramaIdsByUid(): BaseResponse<ArrayList<Long>> {
        // Like getSign, this method sends no parameters of its own and returns the ids as a list
        // of Long.
        return withContext(Dispatchers.IO) {
            try {
                service.favoriteDramaIds().withFailureMessage()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ensureActive()
                e.toRequestErrorResponse()
            }
        }
    }
}
