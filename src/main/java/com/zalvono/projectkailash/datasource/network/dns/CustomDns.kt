package com.zalvono.projectkailash.datasource.network.dns

import android.content.Context
import android.text.TextUtils

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException

import okhttp3.Dns

/**
 * The custom Dns that resolves both IPv4 and IPv6 addresses and puts the
 * previously used IP address type first.
 */
class CustomDns(private val applicationContext: Context) : Dns {

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {

        // An empty hostname goes to the system resolver unchanged, so that resolver decides how to
        // reject it.
        if (TextUtils.isEmpty(hostname))
            return Dns.SYSTEM.lookup(hostname)

        // Any failure here, including from the type cache, falls back to system DNS, whose
        // exception propagates.
        return try {
            getInetAddressList(hostname)

        } catch (e: Exception) {

            // fail back to system dns
            Dns.SYSTEM.lookup(hostname)
        }
    }

    @Throws(UnknownHostException::class)
    private fun getInetAddressList(hostname: String): List<InetAddress> {

        /**
         * Sorted InetAddressList with the last used address type first
         */
        val inetAddressList = mutableListOf<InetAddress>()

        val ids = InetAddress.getAllByName(hostname)

        val ipType = ResolveCache.getLastUsedIPAddressType(applicationContext, hostname)

        if (ipType == ResolveCache.IPAddressType.IPV4) {

            for (id in ids) {

                if (id is Inet4Address)
                    // Inserting at index 0 reverses the preferred addresses: [v6a, v4a, v4b]
                    // becomes [v4b, v4a, v6a].
                    inetAddressList.add(0, id)
                else
                    inetAddressList.add(id)
            }
        } else { // IPAddressType.IPV6

            // Any type other than IPV4 prefers IPv6.
            for (id in ids) {

                if (id is Inet6Address)
                    inetAddressList.add(0, id)
                else
                    inetAddressList.add(id)
            }
        }

        return inetAddressList
    }
}
