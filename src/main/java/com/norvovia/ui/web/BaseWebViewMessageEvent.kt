/*
 * Sends the result of a WeChat open-business view back to the web page by calling the JavaScript
 * function wxNativeBridgeCallback through the fragment's AgentWeb. When extMsg is present, only
 * its "result" field is kept and sent with openId, businessType and errCode. Otherwise the whole
 * response is serialized and sent as it is.
 */
package com.norvovia.ui.web

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.bean.ExtMsgBean
import com.norvovia.bean.MerchantTransferCallbackH5
import org.json.JSONObject

internal fun handleWxOpenBusinessResponse(fragment: BaseWebViewFragment<*, *>, response: Any?) {
    // Precondition: response must be a WXOpenBusinessView.Resp; any other value, including null,
    // makes this cast throw.
    val view = response as WXOpenBusinessView.Resp
    val extMsg = view.extMsg
    if (extMsg != null) {
        val jsonObject = JSONObject(extMsg)
        val result = jsonObject.optString("result")
        val extMsgBean = ExtMsgBean(result)
        val merchantTransferCallbackH5 = MerchantTransferCallbackH5(
            extMsgBean,
            view.openId,
            view.businessType,
            view.errCode
        )
        LogUtils2.debug("===========jsonObject.toString()==" + GsonUtils.toJsonString(merchantTransferCallbackH5))
        // 向Webview发送消息，
        fragment.getAgentWeb()?.jsAccessEntrace?.quickCallJs(
            "wxNativeBridgeCallback",
            GsonUtils.toJsonString(merchantTransferCallbackH5)
        )
    } else {
        val extMsg2 = GsonUtils.toJsonString(view)
        LogUtils2.debug("===========jsonObject.toString()==$extMsg2")
        fragment.getAgentWeb()?.jsAccessEntrace?.quickCallJs("wxNativeBridgeCallback", extMsg2)
    }
}
