package com.zalvono.projectkailash.datasource.network.api

/**
 * API "SYNO.Foto.Streaming"
 *
 * Only its name and version are used: ConnectionManager builds the streaming URLs.
 */
object ApiStreaming : BaseApi() {
    override val API_ID: String = "Streaming"
    override val API_VERSION: Int = 2
}
