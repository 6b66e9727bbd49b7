/*
 * Maps an agent card or a private-domain setting into one customer-service card model, turning
 * every null field into an empty string.
 */
package com.norvovia.bean

/**
 * 把代理名片或私域引流设置转成客服名片。
 */
object MineCustomerServiceCardMapper {

    /**
     * Description is not set here, so it keeps its default empty string.
     */
    fun fromAgentCard(card: AgentCardResponseBean): MineCustomerServiceCardUiModel =
        MineCustomerServiceCardUiModel(
            name = card.name.orEmpty(),
            avatar = card.avatar.orEmpty(),
            displayPhone = card.phone.orEmpty(),
            wechatId = card.wechatId.orEmpty(),
            qrCodeUrl = card.qrCodeUrl.orEmpty(),
        )

    /**
     * userDesc becomes the name and pickImg, not qrCodeUrl, becomes the QR image; avatar stays
     * empty.
     */
    fun fromPrivateDomain(setting: PrivateDomainTrafficSettingBean): MineCustomerServiceCardUiModel =
        MineCustomerServiceCardUiModel(
            name = setting.userDesc.orEmpty(),
            displayPhone = setting.phone.orEmpty(),
            wechatId = setting.wechatId.orEmpty(),
            qrCodeUrl = setting.pickImg.orEmpty(),
            description = setting.descTxt.orEmpty(),
        )
}
