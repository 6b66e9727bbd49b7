package com.norvovia.viewmodel

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

/** What the mine tab reads of its room: the message centre's switches and the customer code's page. */
@RunWith(RobolectricTestRunner::class)
class NativeMineDataTest {
    private val backend = StubServer.start()

    @Before
    fun pointAppAtBackend() {
        System.setProperty("app.backend", backend.baseUrl)
    }

    @After
    fun stop() {
        System.clearProperty("app.backend")
        backend.stop()
    }

    @Test
    fun messageCentreSwitchesOfTheRoomGivenAsNumbers() = runBlocking {
        // the stand-in's room 75999 stores {"enable":1,"options":{"customMsg":1,"siteMsg":"0"}}
        val centre = NativeMineViewModel().fetchMessageCenter("75999")!!
        assertEquals(listOf(true, true, false), listOf(centre.enable, centre.customMsg, centre.siteMsg))
    }

    @Test
    fun customerCodeNamesTheUserAndTheRoomApart() {
        assertEquals(
            "https://h5.example/live/m/agent/customerDetail?customerId=10001&zbid=76002&isCustomerCode=1&isSingle=1&isAgent=true",
            MineNavigator("76002", "10001", "https://h5.example/").customerCodeDestination().url
        )
    }
}
