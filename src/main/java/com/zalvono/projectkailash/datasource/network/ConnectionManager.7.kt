package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseDiff
import com.zalvono.projectkailash.datasource.network.vo.DiffVo
import com.zalvono.projectkailash.datasource.network.vo.UserEventVo
import com.zalvono.projectkailash.datasource.network.vo.objects.NormalAlbumObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    /**
     * Get the diff list of API
     */
    suspend fun getDiff(inTeamLib: Boolean): DiffVo.Data {
        // A missing body or data field throws IllegalArgumentException rather than returning null,
        // so callers get either a diff or an exception.
        return requireNotNull(executeCall {
            ApiBrowseDiff.getTimelineDiffResponse(this, inTeamLib)
        }.body()?.data)
    }

    /**
     * Get events diff list of API
     */
    suspend fun getFavoritesEventsDiff(): UserEventVo.Data {
        return requireNotNull(executeCall {
            ApiBrowseDiff.getUserEventsResponse(this)
        }.body()?.data)
    }

    suspend fun getAlbumDiff(): DiffVo.Data {
        return requireNotNull(executeCall {
            ApiBrowseDiff.getAlbumDiffResponse(this)
        }.body()?.data)
    }

    /**
     * Get normal albums 
     */
    suspend fun listNormalAlbum(offset: Int): List<NormalAlbumObjectVo> {
        // A missing body, data or list gives an empty list instead of an error, so an absent
        // response looks the same as an empty page.
        return executeCall {
            ApiBrowseAlbum.getListAlbumResponse(this, offset)
        }.body()?.data?.list ?: listOf()
    }

    /**
     * Same empty-list result as listNormalAlbum when nothing comes back for this id.
     */
    suspend fun getNormalAlbumById(albumId: Long): List<NormalAlbumObjectVo> {
        return executeCall {
            ApiBrowseAlbum.getNormalAlbumByIdResponse(this, albumId)
        }.body()?.data?.list ?: listOf()
    }
}
