// Stand-in for the maker's older HTTP library (sylib.syhttp3.domainintercepter.ResolveCache): the
// address family last used per host name. Nothing records one in this build, so every host
// reads as IPV4, the family the system resolver prefers on loopback.
package com.zalvono.sylib.syhttp3.domainintercepter

import android.content.Context

object ResolveCache {
    enum class IPAddressType { IPV4, IPV6 }

    @JvmStatic
    fun getLastUsedIPAddressType(context: Context, host: String): IPAddressType {
        val stored = context.getSharedPreferences("sy_resolve_cache", Context.MODE_PRIVATE).getString(host, null)
        return IPAddressType.values().firstOrNull { it.name == stored } ?: IPAddressType.IPV4
    }
}
