package com.norvovia.viewmodel

import com.norvovia.TestApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the mine tab reads of its room: the message centre's switches and the customer code's page. */
@RunWith(RobolectricTestRunner::class)
class NativeMineDataTest {
    @Test
    fun messageCentreSwitchesOfTheRoomGivenAsNumbers() = TestApp().use {
        // the stand-in's room 75999 stores {"enable":1,"options":{"customMsg":1,"siteMsg":"0"}}
        val centre = runBlocking { NativeMineViewModel().fetchMessageCenter("75999")!! }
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
