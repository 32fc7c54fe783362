package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.AlbumRepository
import com.zalvono.projectkailash.datasource.item.AlbumCondition
import com.zalvono.projectkailash.datasource.item.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConditionAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseNormalAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor() {
    // Condition of the first album returned for the id, or null if there is none.
    suspend fun getAlbumCondition(albumId: Long): AlbumCondition? {
        val response =
            executeCall { ApiBrowseConditionAlbum.getByIdResponse(this, arrayOf(albumId)) }.body()
        // Every step is null-safe, so a missing body, data or list, an empty list, or a first item
        // without additional data all give null instead of throwing.
        return response?.data?.list?.getOrNull(0)?.`additional`?.condition
    }

    suspend fun setAlbumCondition(albumId: Long, condition: AlbumConditionRequestItem) {
        // The response is not read here, and nothing is returned to the caller.
        executeCall { ApiBrowseConditionAlbum.getSetConditionResponse(this, albumId, condition) }
    }

    suspend fun deleteItemFromShareWithMe(passphrase: String, item: List<Long>) {
        executeCall { ApiBrowseNormalAlbum.getDeleteItemFromShareWithMeResponse(this, passphrase, item) }
    }

    suspend fun albumSetCover(albumId: Long, itemId: Long) {
        executeCall { ApiBrowseAlbum.getSetCoverResponse(this, albumId, itemId) }
    }

    suspend fun smartAlbumSetCover(
        smartAlbumId: Long,
        itemId: Long,
        inTeamLib: Boolean,
        type: AlbumRepository.SmartAlbumType
    ) {
        // Only PERSON and CONCEPT smart albums send a request; any other type returns without
        // making a call.
        when (type) {
            AlbumRepository.SmartAlbumType.PERSON -> executeCall {
                ApiBrowsePerson.getSetCoverResponse(
                    this,
                    smartAlbumId,
                    itemId,
                    inTeamLib
                )
            }

            AlbumRepository.SmartAlbumType.CONCEPT -> executeCall {
                ApiBrowseConcept.getSetCoverResponse(
                    this,
                    smartAlbumId,
                    itemId,
                    inTeamLib
                )
            }

            else -> Unit
        }
    }

    suspend fun personShowHide(
        showIdList: List<Long>,
        hideIdList: List<Long>,
        inTeamLib: Boolean
    ) {
        // The show and hide lists go out together in one compound request, not as two separate
        // calls.
        executeCompoundCall {
            val request = ApiBrowsePerson.generateShowHideParameters(
                this, showIdList, hideIdList, inTeamLib
            )
            ApiCompound.getRequestResponse(this, request)
        }
    }

}
