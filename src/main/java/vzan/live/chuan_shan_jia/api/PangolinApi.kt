package vzan.live.chuan_shan_jia.api

import com.vellevik.lib_base.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData
import vzan.live.chuan_shan_jia.bean.PangolinSignBean
import vzan.live.chuan_shan_jia.bean.ShortPlayListBean
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean

/**
 * 短剧（穿山甲）相关接口，方法与参数按 PangolinManager 的调用写出。isGray 与个人中心的灰度
 * 查询是同一个接口；其余路径在源码里没有留下，按方法名放在同一网关下。
 */
interface PangolinApi {

    /** 短剧 SDK 的签名与解锁、上报设置 */
    @GET("https://gw.example/health/v1/h5/drama/sign")
    suspend fun sign(): BaseResponse<PangolinSignBean>

    /** 灰度查询：zbId、names，返回命中的名称 */
    @GET("https://gw.example/generic/common/isGray")
    suspend fun isGray(@QueryMap params: Map<String, String>): BaseResponse<ArrayList<String>>

    /** 看激励视频可得的积分配置 */
    @GET("https://gw.example/health/v1/h5/drama/integralConfig")
    suspend fun integerConfig(@QueryMap params: Map<String, String>): BaseResponse<PangolinPointsConfigBean>

    /** 观看记录上报 */
    @POST("https://gw.example/health/v1/h5/drama/record/report")
    suspend fun reportRecord(@Body bean: UpdateRecordsBean): BaseResponse<Any>

    /** 解锁剧集上报 */
    @POST("https://gw.example/health/v1/h5/drama/unlock/report")
    suspend fun reportUnlockData(@Body data: PangolinReportUnlockData): BaseResponse<Any>

    /** 已解锁短剧分页 */
    @GET("https://gw.example/health/v1/h5/drama/unlock/page")
    suspend fun upLockPage(@QueryMap params: Map<String, String>): BaseResponse<ShortPlayListBean>

    /** 收藏短剧分页 */
    @GET("https://gw.example/health/v1/h5/drama/favorites/page")
    suspend fun userFavoritesPage(@QueryMap params: Map<String, String>): BaseResponse<ShortPlayListBean>

    /** 收藏或取消收藏：dramaId、dramaTitle、dramaCover、operate */
    @POST("https://gw.example/health/v1/h5/drama/favorites")
    suspend fun favorites(@Body params: Map<String, String>): BaseResponse<Any>

    /** 当前用户收藏的剧 id */
    @GET("https://gw.example/health/v1/h5/drama/favorites/dramaIds")
    suspend fun favoriteDramaIds(): BaseResponse<ArrayList<Long>>
}
