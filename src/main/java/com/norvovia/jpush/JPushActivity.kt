/*
 * Handles a tapped push notification as a see-through, pass-through screen. It reads the
 * notification JSON from the intent's data URI, or else from the JMessageExtra extra. It clears
 * the badge and takes type and link from the nested n_extras JSON string. It routes the link
 * depending on whether HomeActivity is already in the stack, reports the open to JPush and
 * finishes.
 */
package com.norvovia.jpush

import android.net.Uri
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils2
import com.norvovia.databinding.ActivityJpushBinding
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.IntentUtils
import org.json.JSONException
import org.json.JSONObject

class JPushActivity : BaseActivity<JPushViewModel, ActivityJpushBinding>() {
    private val msgIdKey = "msg_id"
    private val romTypeKey = "rom_type"
    private val extrasKey = "n_extras"
    override fun getViewModelClass(): Class<JPushViewModel> = JPushViewModel::class.java

    override fun inflateBinding(): ActivityJpushBinding = ActivityJpushBinding.inflate(layoutInflater)

    override fun initView() {
        // A transparent background with no dimming keeps this short-lived screen from showing
        // while it forwards the notification.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setDimAmount(0f)

        var jsonString: String? = if (intent.getData() != null) intent.getData().toString() else null
        if (TextUtils.isEmpty(jsonString) && intent.getExtras() != null) {
            jsonString = intent.getExtras()!!.getString("JMessageExtra")
        }
        // With nothing to parse, the screen closes at once and no open is reported.
        if (TextUtils.isEmpty(jsonString)) {
            finish()
            return
        }
        try {
            //清除角标
            JPushInterface.setBadgeNumber(this, 0)
            //解析jsonString
            val totalObj = JSONObject(jsonString!!)
            val extrasStr = totalObj.optString(extrasKey)
            // optInt gives 0 when rom_type is absent, and the value is narrowed to a byte for the
            // report call.
            val romType = totalObj.optInt(romTypeKey).toByte()
            val msgId: String = totalObj.optString(msgIdKey)
            // If n_extras is missing or is not a JSON object, this parse throws JSONException, so
            // control jumps to the catch block and the open is never reported.
            val extrasData = JSONObject(extrasStr)
            val type = extrasData.optString("type")
            val link = extrasData.optString("link")


            // A link that fails to parse or has no zbid only skips saving the live room id; it
            // never stops the routing below.
            try {
                val uri = Uri.parse(link)
                var zbid = uri.getQueryParameter("zbid")
                zbid = zbid?.trim()
                if (!zbid.isNullOrEmpty()) {
                    LiveRoomNotificationUtils.saveLiveRoomId(zbid)
                }
            } catch (_: Throwable) {
            }
            LogUtils2.log("======link=====$link")
            val findLastMainActivity =
                ActivityStackUtils.hasActivity(HomeActivity::class.java)
            // When the home screen is already open, only the h5, live and order types open the H5
            // page, and other types just close this screen.
            if (findLastMainActivity) {
                LogUtils2.log("======link=====当前有主页面")
                //跳转到H5直播页面
                when (type) {
                    "h5", "live", "order" -> {
                        if (link != null) {
                            IntentUtils.startH5TopicLiveActivity(this,link)
                        }
                    }
                }
            }else{
                // Otherwise HomeActivity is launched and given the type and link.
                HomeActivity.start(this, type, link)
            }
            JPushInterface.reportNotificationOpened(this, msgId, romType)
            finish()
        } catch (e: JSONException) {
            LogUtils2.logWithTag("TAG", "parse notification error" + e)
            finish()
        }
    }

    override fun initData() {
    }
}
