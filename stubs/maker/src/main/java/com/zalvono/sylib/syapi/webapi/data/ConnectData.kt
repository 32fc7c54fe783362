// Stand-in for the maker's web-API library (sylib.syapi.webapi.data.ConnectData): the URLs worth
// trying for an address the user typed. An address with a port or scheme gives just that URL; a
// bare host gives the server's default port for the protocol (5000 http, 5001 https) and the
// protocol's standard port. An address that can't be parsed gives none.
package com.zalvono.sylib.syapi.webapi.data

import java.net.MalformedURLException
import java.net.URL

class ConnectData(address: String, isHttps: Boolean) {
    val possibleUrlList: List<URL> = candidates(address.trim(), isHttps)

    private fun candidates(address: String, isHttps: Boolean): List<URL> = try {
        val hasScheme = address.contains("://")
        val url = URL(if (hasScheme) address else (if (isHttps) "https://" else "http://") + address)
        when {
            url.host.isEmpty() -> emptyList()
            hasScheme || url.port != -1 -> listOf(url)
            else -> listOf(
                URL(url.protocol, url.host, if (url.protocol == "https") 5001 else 5000, url.file),
                url,
            )
        }
    } catch (e: MalformedURLException) {
        emptyList()
    }
}
