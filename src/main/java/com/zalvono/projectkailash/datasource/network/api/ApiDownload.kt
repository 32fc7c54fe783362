package com.zalvono.projectkailash.datasource.network.api

/**
 * API "SYNO.Foto.Download"
 *
 * Only its name and version are used: ConnectionManager builds the download URLs.
 */
object ApiDownload : BaseApi() {
    override val API_ID: String = "Download"
    override val API_VERSION: Int = 2
}
