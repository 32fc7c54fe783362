package com.zalvono.projectkailash.datasource.network.dns

import android.content.Context

/**
 * The address family last used for each host name, kept in the "resolve_cache" preferences.
 * A host with no record reads as IPV4.
 */
object ResolveCache {
    private const val PREF_NAME = "resolve_cache"

    enum class IPAddressType { IPV4, IPV6 }

    fun getLastUsedIPAddressType(context: Context, host: String): IPAddressType {
        val stored = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(host, null)
        return IPAddressType.values().firstOrNull { it.name == stored } ?: IPAddressType.IPV4
    }
}
