/*
 * Builds the web destinations for the personal-centre screen, pairing each route name with a full
 * URL made from the domain base and a fixed path. Most paths put liveId into zbid, while
 * agentCenterDestination and couponDestination use zbId, which applies the 75999 mapping. userId
 * fills the customerId of the agent code pages. The companion builds two URLs without an instance.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.bean.MineDestination

internal class MineNavigator(
    val liveId: String,
    val userId: String = "",
    baseUrl: String = VzanSPUtils.getDomainUrl()
) {

    /**
     * Paths all begin with '/', so without the trim a base ending in '/' would give a doubled
     * slash in every URL.
     */
    private val baseUrl: String = baseUrl.trimEnd('/')
    // Live id 75999 is sent as zbid 0
    private val zbId: String = if (liveId == "75999") "0" else liveId

    fun memberCenterDestination(): MineDestination = destination(
        "member_center",
        "/live/m/member/index?zbid=$liveId"
    )

    fun agentCenterDestination(): MineDestination = destination(
        "agent_center",
        "/live/m/agent/index?zbid=$zbId"
    )

    fun switchAccountDestination(): MineDestination = destination(
        "switch_account",
        "/plug-ins/#/select-account?zbid=$liveId"
    )

    fun pointsDestination(): MineDestination = destination(
        "points",
        "/live/m/memberPoints/index?zbid=$liveId"
    )

    fun legacyPersonCenterDestination(): MineDestination = destination(
        "legacy_person_center",
        "/live/m/mine/index"
    )

    fun boughtDestination(): MineDestination = destination(
        "bought",
        "/live/m/mine/buyRecord?zbid=$liveId"
    )

    /**
     * showTypes is put into the query as given; the default asks for types 0 to 3 at once.
     */
    fun couponDestination(showTypes: String = "0,1,2,3"): MineDestination = destination(
        "coupon",
        "/live/m/myCouponList?zbid=$zbId&tpid=0&state=0&showType=$showTypes"
    )

    fun couponCodeDestination(): MineDestination = destination(
        "coupon_code",
        "/live/m/agent/couponCode?zbid=$liveId&customerId=$userId"
    )

    fun deliveryCodeDestination(): MineDestination = destination(
        "delivery_code",
        "/live/m/agent/deliveryCode?zbid=$liveId&customerId=$userId"
    )

    /**
     * A null basicId yields an empty basicid parameter rather than the text "null".
     */
    fun memberPrivilegeDestination(basicId: String?): MineDestination = destination(
        "member_privilege",
        "/live/m/member/privilege?zbid=$liveId&basicid=${basicId ?: ""}"
    )

    fun customerCodeDestination(): MineDestination = destination(
        "customer_code",
        "/live/m/agent/customerDetail?customerId=${userId}&zbid=${liveId}&isCustomerCode=1&isSingle=1&isAgent=true"
    )

    fun liveFocusDestination(): MineDestination = destination(
        "live_focus",
        "/live/mylivelist-1"
    )

    fun messageDestination(): MineDestination = destination(
        "message",
        "/live/m/message/list?zbid=$liveId"
    )

    fun legacyMessageDestination(): MineDestination = destination(
        "legacy_message",
        "/plug-ins/#/msgcenter"
    )

    fun liveHomeDestination(): MineDestination = destination(
        "live_home",
        "/plug-ins/#/FixupIndex/$liveId?shareuid=0"
    )

    fun bankCardDestination(): MineDestination = destination(
        "bank_card",
        "/live/m/bankCardManagement"
    )

    fun orderAuthDestination(): MineDestination = destination(
        "order_auth",
        "/live/m/order/order-auth?zbid=$liveId"
    )

    fun accountInfoDestination(): MineDestination = destination(
        "account_info",
        "/live/m/mine/accountInfo?zbid=$liveId"
    )

    fun incomeDestination(): MineDestination = destination(
        "income",
        "/live/m/income?cashIntoType=1&zbid=$liveId"
    )

    /**
     * Every instance destination goes through here, so the name is the route key and the URL is
     * always the trimmed base followed by the path.
     */
    private fun destination(name: String, path: String): MineDestination {
        return MineDestination(name, "$baseUrl$path")
    }

    companion object {
        fun starjoyDestination(): MineDestination {
            val external = if ("".contains("", ignoreCase = true)) {
                ""
            } else {
                ""
            }
            return MineDestination("starjoy", external)
        }

        /**
         * Unlike the instance methods, this reads the domain on each call and takes liveId
         * directly, with no 75999 mapping.
         */
        fun buildMinePageUrl(liveId: String): String {
            val baseUrl = VzanSPUtils.getDomainUrl().trimEnd('/')
            return "$baseUrl/live/m/mine/index?zbid=$liveId"
        }
    }
}
