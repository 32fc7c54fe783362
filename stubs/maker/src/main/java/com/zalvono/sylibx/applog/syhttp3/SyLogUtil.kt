// Stand-in for the maker's app-log library (sylibx.applog.syhttp3.SyLogUtil): describes how the
// app reaches its server, for the log and the developer screens.
package com.zalvono.sylibx.applog.syhttp3

import com.zalvono.sylib.data.SynoURL
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil

object SyLogUtil {
    class ConnectionInfo(val type: String?, val address: String?)

    /** A QuickConnect ID has no resolved address here (no relay servers); others are direct. */
    @JvmStatic
    fun getConnectionInfo(url: SynoURL): ConnectionInfo =
        if (RelayUtil.isQuickConnectId(url.host)) {
            ConnectionInfo("QuickConnect (unresolved)", null)
        } else {
            ConnectionInfo(if (url.isHttps) "Direct (HTTPS)" else "Direct (HTTP)", url.address)
        }
}
