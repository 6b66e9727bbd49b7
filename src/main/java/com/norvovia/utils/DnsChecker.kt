/*
 * Resolves a host to its IP address strings, either on the IO dispatcher or by blocking the
 * caller. When BackendOverride.target() gives a host, that host replaces the given domain. Only an
 * UnknownHostException becomes a failure Result, and other exceptions propagate.
 */
package com.norvovia.utils

import com.vellevik.lib_base.network.BackendOverride
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object DnsChecker {
    suspend fun resolveDomain(domain: String): Result<List<String>> = withContext(Dispatchers.IO) {
        try {
            val addresses = InetAddress.getAllByName(BackendOverride.target()?.host ?: domain)
            Result.success(addresses.map { it.hostAddress })
        } catch (e: UnknownHostException) {
            Result.failure(e)
        }
    }

    fun resolveDomainSync(domain: String): Result<List<String>> = try {
        val addresses = InetAddress.getAllByName(BackendOverride.target()?.host ?: domain)
        Result.success(addresses.map { it.hostAddress })
    } catch (e: UnknownHostException) {
        Result.failure(e)
    }
}
