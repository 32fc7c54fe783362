package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseSimilar
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    suspend fun addTag(
        idList: List<Long>,
        tagList: List<Long>,
        isInTeamLib: Boolean,
    ) {
        // An empty id or tag list means there is nothing to change, so this returns before any
        // request is sent.
        if (idList.isEmpty() || tagList.isEmpty()) {
            return
        }

        executeCall {
            ApiBrowseItem.getAddTagResponse(this, idList, tagList, isInTeamLib)
        }
    }

    suspend fun removeTag(
        idList: List<Long>,
        tagList: List<Long>,
        isInTeamLib: Boolean,
    ) {
        // Same guard as addTag: an empty id or tag list sends no request.
        if (idList.isEmpty() || tagList.isEmpty()) {
            return
        }

        executeCall {
            ApiBrowseItem.getRemoveTagResponse(this, idList, tagList, isInTeamLib)
        }
    }

    suspend fun editPhotoInfo(
        idList: List<Long>,
        description: String,
        rating: Int,
        isInTeamLib: Boolean,
    ) {
        // Unlike addTag, there is no empty-list guard here, so a request is sent for any idList,
        // even an empty one.
        executeCall {
            ApiBrowseItem.getSetPhotoInfoResponse(
                this,
                idList,
                description,
                rating,
                isInTeamLib,
            )
        }
    }

    suspend fun editPhotoRating(
        idList: List<Long>,
        rating: Int,
        isInTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseItem.getSetPhotoRatingResponse(
                this,
                idList,
                rating,
                isInTeamLib
            )
        }
    }

    suspend fun editPhotoTime(
        idList: List<Long>,
        time: Long,
        isInTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseItem.getSetPhotoTimeResponse(
                this,
                idList,
                time,
                isInTeamLib
            )
        }
    }

    suspend fun rotatePhoto(
        idList: List<Long>,
        rotateIndex: Int,
        inTeamLib: Boolean,
    ) {
        // Zero or a negative rotateIndex sends no request. Only positive values reach the API.
        if (rotateIndex <= 0) {
            return
        }
        executeCall {
            ApiBrowseItem.getSetPhotoRotationResponse(this, idList, rotateIndex, inTeamLib)
        }
    }

    suspend fun similarAddToStack(
        similarGroupId: Long,
        itemIds: List<Long>,
        topPickId: Long,
        inTeamLib: Boolean,
    ) {
        // topPickId goes with the added items in the same single request.
        executeCall {
            ApiBrowseSimilar.addItem(
                this,
                similarGroupId,
                itemIds,
                topPickId,
                inTeamLib,
            )
        }
    }

    suspend fun similarRemoveFromStack(
        similarGroupId: Long,
        itemIds: List<Long>,
        inTeamLib: Boolean,
    ) {
        executeCall {
            ApiBrowseSimilar.removeItem(
                this,
                similarGroupId,
                itemIds,
                inTeamLib,
            )
        }
    }

}
