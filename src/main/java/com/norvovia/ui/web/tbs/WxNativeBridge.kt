/*
 * Passes a WeChat open-business-view response back to the web page by calling its
 * wxNativeBridgeCallback function with a JSON string. The response's extMsg decides which JSON
 * shape is sent.
 */
package com.norvovia.ui.web.tbs

import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.bean.ExtMsgBean
import com.norvovia.bean.MerchantTransferCallbackH5
import org.json.JSONObject

internal fun forwardWxResponse(fragment: BaseTbsWebViewFragment<*, *>, data: Any) {
    // The caller must pass a WXOpenBusinessView.Resp. Any other type throws at this cast.
    val resp = data as WXOpenBusinessView.Resp
    // If extMsg is present, it is parsed as JSON and its "result" field is wrapped with openId,
    // businessType and errCode. Without extMsg, the whole response is serialized.
    val json = if (resp.extMsg != null) {
        val result = JSONObject(resp.extMsg).optString("result")
        val h = MerchantTransferCallbackH5(ExtMsgBean(result), resp.openId, resp.businessType, resp.errCode)
        GsonUtils.toJsonString(h)
    } else {
        GsonUtils.toJsonString(resp)
    }
    LogUtils2.log("===========jsonObject.toString()==$json")
    val webView = fragment.getWebView()
    LogUtils2.log("===========wxNativeBridgeCallback==$json")
    webView?.evaluateJavascript(
        "javascript:wxNativeBridgeCallback('$json')",
        null
    )
}
