package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseRecentlyAdded
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilarItem
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    /**
     * Loads the cover image list for a smart album type, choosing the request by album type.
     */
    suspend fun listTimelineImageCover(type: AlbumRepository.SmartAlbumType, inTeamLib: Boolean): List<ImageObjectVo> {
        // Every branch passes inTeamLib through unchanged. Album types without a branch make no
        // request and fall through to null.
        val imageListResponse = when (type) {
            AlbumRepository.SmartAlbumType.FAVORITE -> executeCall {
                ApiBrowseItem.getListFavoriteCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.SIMILAR -> executeCall {
                ApiBrowseSimilarItem.getListSimilarCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.VIDEO -> executeCall {
                ApiBrowseItem.getListVideoAlbumCoverResponse(this, inTeamLib)
            }
            AlbumRepository.SmartAlbumType.RECENTLY_ADDED -> executeCall {
                ApiBrowseRecentlyAdded.getListCoverResponse(this, inTeamLib)
            }
            else -> null
        }
        // Any missing link (an unlisted album type, a null response, body, data or list) yields an
        // empty list, so callers never get null.
        return imageListResponse?.body()?.data?.list ?: emptyList()
    }

}
