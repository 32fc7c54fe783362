package com.zalvono.projectkailash.datasource.network.api

/**
 * API "SYNO.Foto.Thumbnail"
 *
 * Only its name and version are used: ConnectionManager builds the thumbnail URLs.
 */
object ApiThumbnail : BaseApi() {
    override val API_ID: String = "Thumbnail"
    override val API_VERSION: Int = 2
}
