package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.api.ApiBrowseConditionAlbum
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.api.ApiBrowseRecentlyAdded
import com.zalvono.projectkailash.datasource.items.AlbumCondition
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.datasource.items.TimelineImage
import javax.inject.Singleton

@Singleton
class ConnectionManager {
    suspend fun listSmartAlbumContent(
        id: Long,
        type: SmartAlbumType,
        offset: Int,
        inTeamLib: Boolean
    ): List<TimelineImage> {
        // The when is used as a value, so a new SmartAlbumType constant will not compile until it
        // gets a branch here.
        val response = when (type) {
            SmartAlbumType.PERSON -> executeCall {
                ApiBrowseItem.getListPersonAlbumResponse(
                    this,
                    offset,
                    id,
                    inTeamLib
                )
            }
            SmartAlbumType.PLACE -> executeCall {
                ApiBrowseItem.getListGeoAlbumResponse(
                    this,
                    offset,
                    id,
                    inTeamLib
                )
            }
            SmartAlbumType.TAG -> executeCall {
                ApiBrowseItem.getListGeneralTagAlbumResponse(
                    this,
                    offset,
                    id,
                    inTeamLib
                )
            }
            // The id is ignored here, so the video listing depends only on offset and inTeamLib.
            SmartAlbumType.VIDEO -> executeCall {
                ApiBrowseItem.getListVideoAlbumResponse(
                    this,
                    offset,
                    inTeamLib
                )
            }
            // The id is also ignored here, and each page asks for at most MAX_NUM_RECENTLY_ADDED
            // items.
            SmartAlbumType.RECENTLY_ADDED -> executeCall {
                ApiBrowseRecentlyAdded.getListResponse(
                    this,
                    offset,
                    MAX_NUM_RECENTLY_ADDED,
                    inTeamLib
                )
            }
        }
        // A missing body, data or list is passed on as null.
        return TimelineImage.fromImageObjectVo(response.body()?.data?.list)
    }

    suspend fun getAlbumCondition(albumId: Long): AlbumCondition? {
        val response = executeCall {
            ApiBrowseConditionAlbum.getByIdResponse(this, arrayOf(albumId))
        }

        // Only the first entry is read. This returns null if the list is empty or any link in the
        // chain is missing.
        return response.body()?.data?.list?.getOrNull(0)?.additional?.condition
    }

    companion object {
        private const val MAX_NUM_RECENTLY_ADDED = 1000
    }
}
