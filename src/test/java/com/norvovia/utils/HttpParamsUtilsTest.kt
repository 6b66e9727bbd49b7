/*
 * Two threads call the shared HttpParamsUtils.getSign with different timestamps at once and count
 * every result that differs from the one computed alone beforehand.
 */
package com.norvovia.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** Requests are signed on many threads at once, with the one shared signer. */
@RunWith(RobolectricTestRunner::class)
class HttpParamsUtilsTest {
    @Test
    fun threadsSigningAtOnceEachGetTheSignOfTheirOwnKey() {
        val timestamps = listOf("1700000000001", "1700000000002")
        // Worked out on one thread first, so each reference sign cannot be disturbed by the other.
        val expected = timestamps.associateWith { HttpParamsUtils.getSign(it) }
        val wrong = AtomicInteger()
        // The barrier of 2 lets both threads go together, so their 3000 calls each overlap.
        val start = CyclicBarrier(timestamps.size)
        timestamps.map { ts ->
            thread {
                start.await()
                repeat(3000) { if (HttpParamsUtils.getSign(ts) != expected[ts]) wrong.incrementAndGet() }
            }
        }.forEach { it.join() }
        assertEquals("signs made under another call's key", 0, wrong.get())
    }
}
