package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.api.ApiBrowseGeneralTag
import com.zalvono.projectkailash.datasource.api.ApiBrowseGeocoding
import com.zalvono.projectkailash.datasource.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.items.SmartAlbumType
import com.zalvono.projectkailash.datasource.vo.objects.NormalAlbumObjectVo
import com.zalvono.projectkailash.datasource.vo.objects.SmartCategoryObjectVo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    private val sortingManager: SortingManager,
) {

    /**
     * The album sort key and direction are read on every call, so a changed sort takes effect from
     * the next page requested; a missing body, data or list yields an empty list.
     */
    suspend fun listNormalAlbum(offset: Int) : List<NormalAlbumObjectVo> = executeCall {
        return@executeCall ApiBrowseAlbum.getListAlbumResponse(
            this@ConnectionManager,
            offset,
            sortingManager.getAlbumListSortBy(SortingManager.Page.ALBUM_LIST),
            sortingManager.getSortDirection(SortingManager.Page.ALBUM_LIST)
        )
    }.body()?.data?.list ?: listOf()

    /**
     * Types without a listing call, and responses lacking a body, data or list, all yield an empty
     * list rather than an error.
     */
    suspend fun listSmartAlbum(
        type: SmartAlbumType,
        offset: Int,
        inTeamLib: Boolean
    ): List<SmartCategoryObjectVo> = with (type){
        // Inside with(type), a bare this is the SmartAlbumType, so each call below passes
        // this@ConnectionManager explicitly.
        return@with when (this) {
            SmartAlbumType.PERSON -> {
                executeCall {
                    ApiBrowsePerson.getListPersonResponse(
                        this@ConnectionManager,
                        offset,
                        inTeamLib
                    )
                }
            }

            SmartAlbumType.TAG -> {
                executeCall {
                    ApiBrowseGeneralTag.getListTagResponse(
                        this@ConnectionManager,
                        offset,
                        inTeamLib
                    )
                }
            }

            SmartAlbumType.PLACE -> {
                executeCall {
                    ApiBrowseGeocoding.getListGeoResponse(
                        this@ConnectionManager,
                        offset,
                        inTeamLib
                    )
                }
            }

            // Other smart album types have no listing call
            else -> null
        }
    }?.body()?.data?.list ?: listOf()

}
