package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilar
import com.zalvono.projectkailash.datasource.network.api.ApiFavorite
import com.zalvono.projectkailash.datasource.network.vo.SimilarVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import javax.inject.Singleton

// Suspending queries that list timeline, similar and favorite images, and favorite ids,
// and return them as lists (empty when the response has no body or data).
@Singleton
class ConnectionManager {

    /**
     * Pages by numeric offset, while listTimelineById pages by idBefore. An empty result can mean
     * the last page or a response without a body.
     */
    suspend fun listTimelineByOffset(offset: Int, inTeamLib: Boolean): List<ImageObjectVo> =
        executeCall {
            ApiBrowseItem.getListTimelineResponse(this, offset, inTeamLib)
        }.body()?.data?.list ?: emptyList()

    /**
     * idBefore may be null and is passed through unchanged.
     */
    suspend fun listTimelineById(inTeamLib: Boolean, idBefore: Long?): List<ImageObjectVo> =
        executeCall {
            ApiBrowseItem.getListAllResponse(this, inTeamLib, idBefore)
        }.body()?.data?.list ?: emptyList()

    suspend fun listSimilar(inTeamLib: Boolean, idBefore: Long?): List<SimilarVo> =
        executeCall {
            ApiBrowseSimilar.getListAllResponse(this, inTeamLib, idBefore)
        }.body()?.data?.list ?: emptyList()

    suspend fun listFavoriteImages(offset: Int, inTeamLib: Boolean): List<ImageObjectVo> =
        executeCall {
            ApiBrowseItem.getListFavoriteResponse(this, offset, inTeamLib)
        }.body()?.data?.list ?: emptyList()

    /**
     * Keeps only each entry's itemId. A missing body, data or favoriteIds gives an empty list, the
     * same as having no favorites.
     */
    suspend fun listFavoriteIds(idBefore: Long?): List<Long> =
        executeCall {
            ApiFavorite.getFavoriteIdsResponse(this, idBefore)
        }.body()?.data?.favoriteIds?.map { it.itemId } ?: emptyList()
}
