/*
 * On each shop-switch value, logs it and, unless the cluster-style, audit-channel or empty-user
 * check returns first, fetches the Pangolin open-gray setting. HomeActivity feeds it from
 * LiveRoomNotificationUtils.shopSwitchFlow with nulls filtered out. The value is only logged, so
 * which path runs never depends on it.
 */
package com.norvovia.ui

import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.utils.LogUtils2
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.utils.AppInitUtils
import com.norvovia.utils.ClusterType
import kotlinx.coroutines.flow.FlowCollector
import vzan.live.chuan_shan_jia.utils.PangolinOpenGrayUtils

class ShopSwitchCollector(private val activity: HomeActivity) : FlowCollector<ShopSwitchBean> {

    override suspend fun emit(value: ShopSwitchBean) {
        handleShopSwitch(value)
    }

    private suspend fun handleShopSwitch(value: ShopSwitchBean) {
        LogUtils2.log("==========getCacheShopSwitch====6666666=======$value")
        if (ClusterType.fromValue("2") == ClusterType.STYLE_3) {
            return
        }
        //是否是审核版本，则不请求查询接口，直接
        if (VzanSPUtils.isAuditVersion && "".contains(AppInitUtils.getUMChannelName())) {
            return
        }
        // No fetch happens without a stored user id, such as before login completes.
        if (VzanSPUtils.userId.isEmpty()) {
            return
        }
        PangolinOpenGrayUtils.fetchPangolinOpenGray()
        LogUtils2.log("==============监听直播间id是否改变============$value")
    }
}
