package com.zalvono.projectkailash.datasource

import com.zalvono.projectkailash.datasource.api.ApiBrowseConditionAlbum
import com.zalvono.projectkailash.datasource.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.items.AlbumConditionRequestItem
import com.zalvono.projectkailash.datasource.items.FolderItem
import com.zalvono.projectkailash.datasource.items.TimelineImage
import com.zalvono.projectkailash.datasource.vo.objects.FolderObjectVo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionManager @Inject constructor(
    private val sortingManager: SortingManager
) {
    companion object

    suspend fun setAlbumCondition(albumId: Long, condition: AlbumConditionRequestItem) {
        executeCall { ApiBrowseConditionAlbum.getSetConditionResponse(this, albumId, condition) }
    }

    /**
     * For browser folder
     */
    suspend fun listFolder(offset: Int, parentId: Long, inTeamLib: Boolean): List<FolderItem> {
        // Any negative parentId is sent as no parent at all, so a negative value lists the top
        // level instead of a real folder.
        val parent = if (parentId < 0) null else parentId
        val sortDirection = sortingManager.getSortDirection(SortingManager.Page.FOLDER)
        val response = executeCall {
            ApiBrowseFolder.getListResponse(
                this, parentId = parent,
                offset = offset, inTeamLib = inTeamLib,
                sortDirection = sortDirection
            )
        }
        // A missing body, data or list gives an empty list, not an error.
        return response.body()?.data?.list.orEmpty().map { FolderItem.fromFolderVo(it, inTeamLib) }
    }

    suspend fun getRootFolder(inTeamLib: Boolean): FolderItem {
        val response = executeCall { ApiBrowseFolder.getGetResponse(this, null, inTeamLib) }
        // When the reply has no folder, a default FolderItem is returned instead of null, so
        // callers always get an object.
        return response.body()?.data?.folder?.let { FolderItem.fromFolderVo(it, inTeamLib) } ?: FolderItem()
    }

    suspend fun getFolderFullInfo(folderId: Long, inTeamLib: Boolean): FolderObjectVo? {
        val response = executeCall { ApiBrowseFolder.getGetResponse(this, folderId, inTeamLib) }
        // Unlike getRootFolder, this returns null when the reply has no folder.
        return response.body()?.data?.folder
    }

    suspend fun listFolderImage(offset: Int, folderId: Long, inTeamLib: Boolean): List<TimelineImage> {
        // Images use the same FOLDER page sort settings as listFolder.
        val sortBy = sortingManager.getSortBy(SortingManager.Page.FOLDER)
        val sortDirection = sortingManager.getSortDirection(SortingManager.Page.FOLDER)
        val response = executeCall {
            ApiBrowseItem.getListFolderResponse(
                this, offset, folderId, inTeamLib,
                sortBy,
                sortDirection
            )
        }
        return TimelineImage.fromImageObjectVo(response.body()?.data?.list.orEmpty())
    }
}
