/*
 * Drives FlutterHostActivity's two method channels, FlutterBridgeRegistry's and
 * FlutterOrderBridgeRegistry's. Each call feeds a MethodCall into the hosted FlutterFragment's
 * engine as if it came from Dart, then reads the reply array. A test builds a host for a route and
 * source, optionally signs in through TestApp, makes calls, and checks the reply value along with
 * side effects: the next started activity, finishing, toasts, and content resolver inserts. call
 * asserts a success reply, so every call here expects the handler to answer success; failures are
 * carried inside the returned value, as pay's code shows.
 */
package com.norvovia.flutter

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.norvovia.TestApp
import com.norvovia.flutter.bridge.FlutterBridgeRegistry
import com.norvovia.flutter.model.FlutterPageSpec
import com.norvovia.flutter.navigation.FlutterHostActivity
import com.norvovia.flutter.order.FlutterOrderBridgeRegistry
import com.norvovia.ui.activity.SoftwareSettingsActivity
import com.norvovia.ui.login.LoginActivity
import io.flutter.embedding.android.FlutterFragment
import io.flutter.plugin.common.MethodCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import android.os.Environment
import android.provider.MediaStore
import org.robolectric.shadows.ShadowEnvironment
import com.norvovia.flutter.platform.NativeImageContextMenuPlugin

/** The Flutter pages' two channels, called as the Dart side calls them, on a FlutterHostActivity. */
@RunWith(RobolectricTestRunner::class)
class FlutterBridgeTest {
    private val app = TestApp()

    @After
    fun stop() = app.close()

    /**
     * Both route and source default to the order list page. The host is built from createIntent
     * with a FlutterPageSpec and then set up to resumed.
     */
    private fun host(route: String = "/order", source: String = "order_list") = Robolectric.buildActivity(
        FlutterHostActivity::class.java,
        FlutterHostActivity.createIntent(RuntimeEnvironment.getApplication(), FlutterPageSpec(route = route, source = source)),
    ).setup().get()

    /** Sends [method] on [channel] as Dart would and gives the reply's value. */
    private fun FlutterHostActivity.call(method: String, args: Any? = null, channel: String = FlutterBridgeRegistry.CHANNEL_NAME): Any? {
        // The activity must hold exactly one FlutterFragment; single fails otherwise.
        val engine = supportFragmentManager.fragments.filterIsInstance<FlutterFragment>().single().flutterEngine!!
        var reply: Array<*>? = null
        // The reply is read right after dispatch, so the handler has to answer before
        // dispatchFromDart returns. The reply comes back as [status, value].
        engine.dartExecutor.dispatchFromDart(channel, MethodCall(method, args)) { reply = it as Array<*> }
        // Any status other than success fails the test here, so error outcomes must be returned as
        // values, such as pay's code.
        assertEquals("success", reply!![0])
        return reply!![1]
    }

    /**
     * performPayment answers with a map, and only its code entry is returned.
     */
    private fun FlutterHostActivity.pay(method: String, payload: Map<String, Any>) =
        (call("performPayment", mapOf("method" to method, "payload" to payload), FlutterOrderBridgeRegistry.CHANNEL_NAME) as Map<*, *>)["code"]

    /**
     * Each call takes the next started activity off the queue, so consecutive calls see
     * consecutive starts.
     */
    private fun FlutterHostActivity.opened(): Intent? = shadowOf(this).nextStartedActivity

    @Test
    fun bootstrapContextForGuestThenSignedInUser() {
        val page = host()
        // Before sign-in, the context reports guest and has no cookieBean. After signIn, the same
        // page, without being rebuilt, reports loggedIn and the saved login's id, 10001.
        val guest = page.call("getBootstrapContext") as Map<*, *>
        assertEquals("guest", guest["authState"])
        assertEquals("/order", guest["route"])
        assertNull(guest["cookieBean"])
        app.signIn()
        val user = page.call("getBootstrapContext") as Map<*, *>
        assertEquals("loggedIn", user["authState"])
        assertEquals("10001", (user["cookieBean"] as Map<*, *>)["id"])
    }

    @Test
    fun requestLoginWhenSignedOutOpensSignInAndCloses() {
        val page = host()
        // When signed out, requestLogin starts LoginActivity and finishes the Flutter host.
        page.call("requestLogin", mapOf("source" to "order_list"))
        assertEquals(LoginActivity::class.java.name, page.opened()?.component?.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun openNativePageOpensEachScreen() {
        app.signIn()
        val page = host()
        page.call("openNativePage", mapOf("page" to "flutterGoodsDetail", "params" to mapOf("goodsId" to "g1", "zbid" to "75999")))
        val detail = page.opened()!!
        assertEquals(FlutterHostActivity::class.java.name, detail.component?.className)
        // flutterGoodsDetail opens another FlutterHostActivity whose spec, stored under
        // extra_flutter_page_spec, has the route /goods-detail.
        assertEquals("/goods-detail", detail.getParcelableExtra<FlutterPageSpec>("extra_flutter_page_spec")!!.route)
        page.call("openNativePage", mapOf("page" to "settings"))
        assertEquals(SoftwareSettingsActivity::class.java.name, page.opened()?.component?.className)
        // The phone number is trimmed before it becomes the tel: URI.
        page.call("openNativePage", mapOf("page" to "tel", "params" to mapOf("phone" to " 4000000000 ")))
        assertEquals("tel:4000000000", page.opened()?.data.toString())
        app.pass(2100) // a topic opened within 2 s of the last is a double tap (the clock starts near 0 here)
        page.call("openNativePage", mapOf("page" to "h5", "params" to mapOf("url" to "${app.backend.baseUrl}/live/m/x")))
        assertTrue(page.opened()!!.component!!.className.contains("H5TopicLive"))
    }

    @Test
    fun performPaymentReachesEachMethodsPath() {
        app.signIn()
        val page = host(route = "/order-flow", source = "order_flow")
        // All seven WeChat fields are present, so validation passes and the next check, whether
        // WeChat is installed, fails here.
        val weChat = mapOf("appid" to "wx1", "partnerid" to "p", "prepayid" to "pp", "package" to "Sign=WXPay", "noncestr" to "n", "timestamp" to "1", "sign" to "s")
        assertEquals("wechat_not_installed", page.pay("weChat", weChat))
        // Without sign, the answer is invalid_wechat_payload rather than wechat_not_installed, so
        // the payload is validated before installation is checked.
        assertEquals("invalid_wechat_payload", page.pay("weChat", weChat - "sign"))
        // The mini-program method also needs WeChat and stops at the same check.
        assertEquals("wechat_not_installed", page.pay("miniProgram", mapOf("userName" to "gh_1", "path" to "pages/pay")))
        // An https url is handed off by opening the H5 live page; the ftp url two lines below is
        // rejected as invalid_bank_card_payload.
        assertEquals("payment_handed_off", page.pay("bankCard", mapOf("url" to "https://bank.example/pay")))
        assertTrue(page.opened()!!.component!!.className.contains("H5TopicLive"))
        assertEquals("invalid_bank_card_payload", page.pay("bankCard", mapOf("url" to "ftp://bank.example/pay")))
        assertEquals("payment_handed_off", page.pay("aliPay", mapOf("prePayTn" to "https://pay.example/a?thirdPartSchema=")))
        assertEquals("https://pay.example/a?thirdPartSchema=exampleapp://", page.opened()?.data.toString())
        // qrCode is left to the Flutter side, and a method with no handler, such as cash, gets
        // unsupported_payment_method.
        assertEquals("qrcode_handled_by_flutter", page.pay("qrCode", emptyMap()))
        assertEquals("unsupported_payment_method", page.pay("cash", emptyMap()))
    }

    @Test
    fun orderStorageRoundTrip() {
        val page = host()
        // Storage is keyed by name. The value written under draft reads back unchanged, and a key
        // never written reads as an empty string rather than null.
        page.call("writeOrderStorage", mapOf("key" to "draft", "value" to "{\"n\":1}"), FlutterOrderBridgeRegistry.CHANNEL_NAME)
        assertEquals("{\"n\":1}", page.call("readOrderStorage", "draft", FlutterOrderBridgeRegistry.CHANNEL_NAME))
        assertEquals("", page.call("readOrderStorage", "other", FlutterOrderBridgeRegistry.CHANNEL_NAME))
    }

    @Test
    fun imageViewLongPressSavesTheImageToTheAlbum() {
        val page = host()
        // Write permission and mounted external storage are set up before the save, so the save
        // path can proceed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Adds photo.jpg to the server's files so that the download has content.
        app.backend.edit { it.getAsJsonArray("files").add(com.google.gson.JsonParser.parseString("""{"name":"photo.jpg","type":"image/jpeg","text":"picture"}""")) }
        val engine = page.supportFragmentManager.fragments.filterIsInstance<FlutterFragment>().single().flutterEngine!!
        // The platform view is created straight from its registered factory, with view id 1 and
        // the image url as creation arguments, with no Dart side involved.
        val image = engine.platformViewsController.registry.getFactory(NativeImageContextMenuPlugin.VIEW_TYPE)!!
            .create(page, 1, mapOf("url" to "${app.backend.baseUrl}/files/photo.jpg")).view
        image.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Clicks menu item 0 through the listener, as a tap on the first entry would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        // Waits for the toast; the result of the wait is checked on the next line instead.
        app.until { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Exactly one insert targets the external images table, and its RELATIVE_PATH ends in the
        // file name without its extension.
        val saved = shadowOf(page.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals("Pictures/Vzan/photo", saved.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
    }
}
