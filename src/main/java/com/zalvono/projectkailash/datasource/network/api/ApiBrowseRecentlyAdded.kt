package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import retrofit2.Response

/**
 * API "SYNO.Foto.Browse.RecentlyAdded"
 *
 * Ver.1
 *
 * The items added last, used as the cover of the recently added album.
 */
object ApiBrowseRecentlyAdded : BaseApi() {
    override val API_ID: String = "Browse.RecentlyAdded"
    override val API_VERSION: Int = 1

    suspend fun getListCoverResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<ImageListVo> =
        getCoverListResponse(connectionManager, inTeamLib)
}
