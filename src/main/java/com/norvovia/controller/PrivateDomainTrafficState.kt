/*
 * Three states for the private domain popup: idle with nothing shown, or showing one of two
 * popups, each carrying the data it renders.
 */
package com.norvovia.controller

import com.norvovia.bean.MineCustomerServiceCardUiModel
import com.norvovia.bean.PrivateDomainTrafficSettingBean

sealed class PrivateDomainTrafficState {
    object IdleState : PrivateDomainTrafficState()
    data class ShowAgentCard(val card: MineCustomerServiceCardUiModel) : PrivateDomainTrafficState()
    data class ShowPrivateDomainTraffic(val setting: PrivateDomainTrafficSettingBean) : PrivateDomainTrafficState()
}
