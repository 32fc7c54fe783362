package com.zalvono.projectkailash.datasource.network.api

import com.zalvono.projectkailash.datasource.network.ConnectionManager
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import retrofit2.Response

/**
 * API "SYNO.Foto.Browse.SimilarItem"
 *
 * Ver.1
 *
 * The top picks of similar stacks, used as the cover of the similar album.
 */
object ApiBrowseSimilarItem : BaseApi() {
    override val API_ID: String = "Browse.SimilarItem"
    override val API_VERSION: Int = 1

    suspend fun getListSimilarCoverResponse(connectionManager: ConnectionManager, inTeamLib: Boolean): Response<ImageListVo> =
        getCoverListResponse(connectionManager, inTeamLib)
}
