package com.zalvono.projectkailash.datasource.network.item

import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import java.net.MalformedURLException
import java.net.URL

/**
 * Turns the address the user typed (host, host:port or a URL) into the base URLs to try. A typed
 * port or scheme is kept; without a port both the server's default port (5001 for HTTPS, 5000 for
 * HTTP) and the scheme's standard port are tried. An address that can not be parsed, or a
 * QuickConnect ID, gives no URL.
 */
class ConnectData(private val address: String, private val isHttps: Boolean) {

    val possibleUrlList: List<URL>
        get() {
            val trimmed = address.trim()
            if (trimmed.isEmpty() || RelayUtil.isQuickConnectId(trimmed)) {
                return emptyList()
            }
            val url = try {
                URL(if (trimmed.contains("://")) trimmed else "${scheme(isHttps)}://$trimmed")
            } catch (e: MalformedURLException) {
                return emptyList()
            }
            if (url.host.isNullOrEmpty() || (url.protocol != SCHEME_HTTP && url.protocol != SCHEME_HTTPS)) {
                return emptyList()
            }
            return try {
                if (url.port != -1) {
                    listOf(URL(url.protocol, url.host, url.port, "/"))
                } else {
                    val defaultPort = if (url.protocol == SCHEME_HTTPS) DEFAULT_HTTPS_PORT else DEFAULT_HTTP_PORT
                    listOf(
                        URL(url.protocol, url.host, defaultPort, "/"),
                        URL(url.protocol, url.host, "/"),
                    )
                }
            } catch (e: MalformedURLException) {
                emptyList()
            }
        }

    private fun scheme(isHttps: Boolean) = if (isHttps) SCHEME_HTTPS else SCHEME_HTTP

    companion object {
        private const val SCHEME_HTTP = "http"
        private const val SCHEME_HTTPS = "https"
        private const val DEFAULT_HTTP_PORT = 5000
        private const val DEFAULT_HTTPS_PORT = 5001
    }
}
