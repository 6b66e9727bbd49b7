/*
 * Calls AppManager and PangolinManager directly against a StubServer, with no activity involved.
 * The server is reached through the app.backend system property, which is set before each test and
 * cleared after it, when the server is also stopped. Signing in takes the same two steps each
 * time: send an SMS code, then log in with the code the server last issued for that phone, and
 * save the returned login so later calls go out as that user. Answers are checked through their
 * envelope: isSuccess, msg, code and dataBean.
 */
package com.norvovia.api

import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import vzan.live.chuan_shan_jia.api.PangolinManager

/** The app's own API calls, through AppManager, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class AppManagerBackendTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server and
     * seeded data.
     */
    private val backend = StubServer.start()

    @Before
    fun pointAppAtBackend() {
        // Points the app at this server the same way TestApp does.
        System.setProperty("app.backend", backend.baseUrl)
    }

    @After
    fun stop() {
        System.clearProperty("app.backend")
        backend.stop()
    }

    @Test
    fun smsSignInThenOwnHistory() = runBlocking {
        val phone = "13800000001"
        assertTrue(AppManager.sendSMSCodeV2(hashMapOf("phone" to phone)).isSuccess)
        // The code is read back from the server rather than fixed in the test, so the test passes
        // with whatever code the server issued.
        val login = AppManager.normalUserLoginByPhoneV2(hashMapOf("phone" to phone, "code" to backend.lastSmsCode(phone)))
        assertTrue(login.msg, login.isSuccess)
        // Saving the login is what lets the history call below run as this user.
        VzanSPUtils.saveWZANLoginSuccess(login.dataBean!!)
        val history = AppManager.getTopicViewingHistory(hashMapOf("pageindex" to "1", "pagesize" to "10"))
        assertTrue(history.msg, history.isSuccess)
        assertEquals("太极入门", history.dataBean!!.first().title)
    }

    @Test
    fun signedInFavouritesThroughTheGateway() = runBlocking {
        val phone = "13800000003"
        AppManager.sendSMSCodeV2(hashMapOf("phone" to phone))
        VzanSPUtils.saveWZANLoginSuccess(AppManager.normalUserLoginByPhoneV2(hashMapOf("phone" to phone, "code" to backend.lastSmsCode(phone))).dataBean!!)
        // Favourites go through PangolinManager rather than AppManager, but they rely on the same
        // saved login.
        val add = PangolinManager.favorites(mapOf("dramaId" to "4242", "dramaTitle" to "t", "dramaCover" to "", "operate" to "1"))
        assertTrue(add.msg, add.isSuccess)
        // The id is sent as the string "4242" and comes back as a Long in the list of ids.
        assertTrue(PangolinManager.getFavoriteDramaIdsByUid().dataBean!!.contains(4242L))
    }

    @Test
    fun pagedTopics() = runBlocking {
        val page1 = AppManager.getTopicByVouch(hashMapOf("pageindex" to "1", "pagesize" to "4", "zbid" to "75999")).dataBean!!
        val page2 = AppManager.getTopicByVouch(hashMapOf("pageindex" to "2", "pagesize" to "4", "zbid" to "75999")).dataBean!!
        assertEquals(4, page1.size)
        // With a page size of 4, a second page holding only 2 is the last page, so room 75999 has
        // 6 topics in all.
        assertEquals(2, page2.size)
        assertNotEquals(page1.first().title, page2.first().title)
    }

    @Test
    fun wrongCodeIsAnErrorInTheEnvelope() = runBlocking {
        AppManager.sendSMSCodeV2(hashMapOf("phone" to "13800000002"))
        // This code cannot match. The failure comes back inside the envelope, with code 422 and a
        // non-blank message, rather than as an exception.
        val answer = AppManager.normalUserLoginByPhoneV2(hashMapOf("phone" to "13800000002", "code" to "000000x"))
        assertFalse(answer.isSuccess)
        assertEquals("422", answer.code)
        assertTrue(!answer.msg.isNullOrBlank())
    }
}
