package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowsePerson
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    suspend fun listFolder(
        offset: Int,
        parentId: Long,
        inTeamLib: Boolean
    ): List<FolderObjectVo> {
        // A negative parent id lists without a parent folder
        val parentIdForQuery = if (parentId < 0) null else parentId
        val resp = executeCall {
            ApiBrowseFolder.getListResponse(
                this@ConnectionManager,
                parentIdForQuery,
                offset,
                inTeamLib
            )
        }

        // A missing body, data or list yields an empty list, so callers cannot tell an empty page
        // from a response without data.
        return resp.body()?.data?.list ?: emptyList()
    }

    suspend fun getRootFolder(inTeamLib: Boolean): FolderObjectVo {
        val resp = executeCall {
            // The root is requested by passing no folder id.
            ApiBrowseFolder.getGetResponse(
                this@ConnectionManager,
                null,
                inTeamLib
            )
        }
        val rootFolder = resp.body()?.data?.folder
        // Throws IllegalArgumentException when the response has no folder, unlike
        // getFolderFullInfo, which returns null for the same case.
        return requireNotNull(rootFolder)
    }

    suspend fun getFolderFullInfo(folderId: Long, inTeamLib: Boolean): FolderObjectVo? {
        val resp = executeCall {
            ApiBrowseFolder.getGetResponse(
                this@ConnectionManager,
                folderId,
                inTeamLib
            )
        }
        return resp.body()?.data?.folder
    }

    suspend fun listFolderImage(
        offset: Int,
        folderId: Long,
        inTeamLib: Boolean
    ): List<ImageObjectVo> {
        val resp = executeCall {
            ApiBrowseItem.getListFolderResponse(
                this@ConnectionManager,
                offset,
                folderId,
                inTeamLib
            )
        }
        return resp.body()?.data?.list ?: emptyList()
    }

    suspend fun renamePerson(id: Long, name: String, inTeamLib: Boolean) {
        // The response is discarded, so a rename reports no result to the caller.
        executeCall {
            ApiBrowsePerson.getSetResponse(
                this@ConnectionManager,
                id,
                name,
                inTeamLib
            )
        }
    }

}
