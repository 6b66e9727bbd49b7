package com.norvovia.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellevik.lib_base.base.mvi.BaseMviViewModel
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.api.HomeManager
import com.norvovia.bean.AttrValBean
import com.norvovia.bean.InuseTemplateBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.utils.DataStoreUtils
import com.norvovia.utils.SiteInfoDataStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 原生首页 ViewModel
 *
 */
class NativeHomeViewModel : BaseMviViewModel<LiveInfoUiState, HomeIntent, HomeEffect>() {
    /**
     * 积分商品活动跳往 H5
     * H5 地址的完整拼接由 ViewModel 完成
     */
    suspend fun checkPointsProduct(productId: Int) {
        val liveRoomId = getLiveRoomId()
        val params = hashMapOf<String, String>().apply {
            put("zbId", liveRoomId)
            put("id", productId.toString())
        }
        try {
            val floatWindowResponse = HomeManager.checkIntegralActivity(params)
            if (!floatWindowResponse.isSuccess) {
                sendEffect(HomeEffect.ShowToast(floatWindowResponse.msg ?: "查询状态异常"))
                return
            }

            val httpsDomainUrl = uiState.value.siteInfo?.httpsDomainUrl
            if (!httpsDomainUrl.isNullOrBlank()) {
                // A trailing slash is trimmed to avoid "//". For example, "host/" and product 7
                // give "host/live/m/memberPoints/product/7?zbid=<room id>".
                val url = "${httpsDomainUrl.trimEnd('/')}/live/m/memberPoints/product/$productId?zbid=$liveRoomId"
                sendEffect(HomeEffect.OpenH5(url))
            } else {
                sendEffect(HomeEffect.ShowToast("直播间信息异常"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sendEffect(HomeEffect.ShowToast("网络异常，请稍后重试"))
        }
    }

    /**
     * 检查每日Cookie稍作处理
     */
    suspend fun checkTodayCookie(liveRoomId: String): Boolean {
        // Uses the device's default locale and time zone. Returns true at most once per calendar
        // day for each room id.
        val sampleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val format = sampleDateFormat.format(Date())
        // 读取本地保存的日期，和今天做对比，如果不相等，则保存今天的日期并返回 true
        val agentBindShowDateKey = liveRoomId
        val agentBindShowDate = SiteInfoDataStore.getAgentBindShowDate(agentBindShowDateKey)
        if (agentBindShowDate != format) {
            SiteInfoDataStore.saveAgentBindShowDate(agentBindShowDateKey, format)
            return true
        } else {
            return false
        }
    }

    override fun initialState(): LiveInfoUiState = LiveInfoUiState()

    /**
     * 用 sourceList 中按 id 索引的配置，逐项替换 list 中的模板
     */
    fun resolve(list: MutableList<TempJsonBean>, sourceList: List<TempJsonBean>) {
        // Beans with a null id are dropped. With duplicate ids, the later entry wins because toMap
        // keeps the last pair.
        val tempMap = sourceList.mapNotNull { bean -> bean.id?.let { id -> id to bean } }.toMap()
        for (index in list.indices) {
            list[index] = resolveTempJsonBean(tempMap, list[index])
        }
    }

    fun parseTempJson(json: String): List<TempJsonBean> {
        return try {
            val type = object : TypeToken<List<TempJsonBean>>() {}.type
            // fromJson returns null for empty input, so that case and any parse error both yield
            // an empty list.
            GsonProvider.beanGson.fromJson<List<TempJsonBean>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            LogUtils2.log("======parseTempJson===e===" + e);
            e.printStackTrace()
            emptyList()
        }
    }
    /**
     * 获取直播间 ID（从直播Id管理器中读取）
     */
    fun getLiveRoomId(): String {
        return LiveRoomNotificationUtils.getZbId() ?: ""
    }
    /**
     * 解析颜色字符串（用于模板渲染）
     * 例如：{"color":"rgba(119, 119, 119, 1)"}
     */
    fun parseAttrColor(json: String): String?{
        return try {
            val bean = Gson().fromJson(json, AttrValBean::class.java)
            // A blank color is treated as absent.
            bean?.color?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchAndRefreshTemplate(): InuseTemplateBean? {
        // Snapshot taken before the request, so a concurrent state change is not compared against.
        val s = uiState.value.inuseTemplateBeanAlt
        try {
            val response = fetchInuseTemplate()
            if (!response.isSuccess) {
                ToastUtil.toastShortBottom(response.msg ?: "数据解析异常")
                LogUtils2.log("=============接口异常数据解析异常:${response.msg}")
                return null
            }
            val inuseTemplateBean = response.dataBean
            LogUtils2.log("=============接口=====$inuseTemplateBean")
            if (inuseTemplateBean != null) {
                // 数据变了才重新渲染
                val applyid = inuseTemplateBean.applyid;
                //链式商城信息
                if (applyid == 14 || applyid == 16) {
                    // Applyid 14 or 16 marks a chain shop and 16 also sets chainShop. These are
                    // set before comparison and saving, so the stored copy carries them.
                    inuseTemplateBean.chain = true;
                    if (applyid == 16) {
                        inuseTemplateBean.chainShop = true;
                    }
                }
                // Compared after the chain flags are set, so the flags take part in the
                // comparison; if the result equals the snapshot, saving and re-rendering are
                // skipped.
                if (inuseTemplateBean == s) {
                    return inuseTemplateBean
                }
                DataStoreUtils.putObject("inuse_template_bean", inuseTemplateBean)
                applyInuseTemplate(inuseTemplateBean)
                return inuseTemplateBean
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils2.log("=============接口异常$e")
        }
        // Reached on an exception or when dataBean is null.
        return null
    }
}
