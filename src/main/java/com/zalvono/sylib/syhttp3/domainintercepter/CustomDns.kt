/*
 * OkHttp resolver that returns a host's addresses with the family last used for that host placed
 * first. It falls back to the system resolver for empty names or any failure. lookup guards the
 * call, and getInetAddressList resolves the name and reorders the result using ResolveCache.
 */
package com.zalvono.sylib.syhttp3.domainintercepter

import android.content.Context
import android.text.TextUtils
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

class CustomDns(private val applicationContext: Context) : Dns {
    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        if (TextUtils.isEmpty(hostname)) {
            return Dns.SYSTEM.lookup(hostname)
        }
        // Any exception, not just UnknownHostException, triggers a second resolution through
        // Dns.SYSTEM, and a failure there reaches OkHttp.
        return try {
            getInetAddressList(hostname)
        } catch (e: Exception) {
            Dns.SYSTEM.lookup(hostname)
        }
    }

    // Puts addresses of the last used IP type first.
    @Throws(UnknownHostException::class)
    private fun getInetAddressList(hostname: String): List<InetAddress> {
        val inetAddresses = InetAddress.getAllByName(hostname)
        val result: MutableList<InetAddress> = ArrayList()
        // Any stored type other than IPV4 favors IPv6. add(0, …) reverses the preferred entries,
        // so [A4, B6, C4] with IPV4 becomes [C4, A4, B6].
        if (ResolveCache.getLastUsedIPAddressType(applicationContext, hostname) == ResolveCache.IPAddressType.IPV4) {
            for (inetAddress in inetAddresses) {
                if (inetAddress is Inet4Address) {
                    result.add(0, inetAddress)
                } else {
                    result.add(inetAddress)
                }
            }
        } else {
            for (inetAddress in inetAddresses) {
                if (inetAddress is Inet6Address) {
                    result.add(0, inetAddress)
                } else {
                    result.add(inetAddress)
                }
            }
        }
        return result
    }
}
