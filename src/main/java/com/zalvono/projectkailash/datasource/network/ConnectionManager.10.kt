package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.item.FaceItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseAlbum
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseConcept
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import javax.inject.Singleton

// Person, face, concept, album and photo-copy requests, each sent through the shared call helpers.
@Singleton
class ConnectionManager {

    suspend fun personMerge(targetId: Long, mergedId: List<Long>, name: String, inTeamLib: Boolean) {
        // Merge is the only request here sent as a compound call, with the merge parameters
        // wrapped by ApiCompound rather than sent on their own.
        executeCompoundCall {
            ApiCompound.getRequestResponse(
                this,
                ApiBrowsePerson.generateMergeParameters(this, targetId, mergedId, name, inTeamLib)
            )
        }
    }

    suspend fun personListFace(personId: Long, itemId: List<Long>, inTeamLib: Boolean): List<FaceItem> {
        val resp = executeCall {
            ApiBrowsePerson.getListFaceResponse(this, personId, itemId, inTeamLib)
        }
        // A missing body, data or list all yield an empty list, so callers cannot tell a failed
        // lookup from a person with no faces.
        return resp.body()?.data?.list ?: emptyList()
    }

    suspend fun personDeleteFace(personId: Long, faceId: List<Long>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowsePerson.getDeleteFaceResponse(this, personId, faceId, inTeamLib)
        }
    }

    suspend fun separateFace(faceId: List<Long>, name: String, targetId: Long, inTeamLib: Boolean) {
        executeCall {
            ApiBrowsePerson.getSeparateResponse(this, faceId, name, targetId, inTeamLib)
        }
    }

    suspend fun conceptHideItem(conceptId: Long, itemId: List<Long>, inTeamLib: Boolean) {
        executeCall {
            ApiBrowseConcept.getHideItemResponse(this, conceptId, itemId, inTeamLib)
        }
    }

    suspend fun albumSetName(albumId: Long, name: String) {
        executeCall {
            ApiBrowseAlbum.getSetNameResponse(this, albumId, name)
        }
    }

    suspend fun deleteAlbum(albumId: Long) {
        executeCall {
            // The delete request takes a list of ids, so the single album is wrapped in a
            // one-element list.
            ApiBrowseAlbum.getDeleteResponse(this, listOf(albumId))
        }
    }

    suspend fun copyMovePhotos(action: ApiBrowseFolder.FolderAction, idList: List<Long>, targetId: Long, inTeamLib: Boolean) {
        executeCall {
            // Here the action comes before the receiver, unlike the other request builders.
            ApiBrowseFolder.getCopyMoveResponse(action, this, idList, targetId, inTeamLib)
        }
    }
}
