/*
 * Round-trips a 240-pixel QR code. generate renders the content to a bitmap, QrDecoder reads it
 * back, and the decoded text must equal the input, including its non-ASCII query. Empty content
 * yields null, with no bitmap at all.
 */
package com.norvovia.components.mine

import com.norvovia.ui.activity.QrDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QrCodeGeneratorTest {
    private fun qr(content: String) = QrCodeGenerator.Builder(RuntimeEnvironment.getApplication()).content(content).size(240).build().generate()

    @Test
    fun aGeneratedCodeDecodesToItsContentAndEmptyContentGivesNone() {
        val content = "https://app.example/agent?agentId=20001&名=王经理"
        assertEquals(content, QrDecoder.decodeBitmap(qr(content)!!)?.text)
        assertNull(qr(""))
    }
}
