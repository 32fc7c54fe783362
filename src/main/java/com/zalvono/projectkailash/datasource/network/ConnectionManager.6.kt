package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.SortingManager
import com.zalvono.projectkailash.datasource.item.IFolderItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseDiff
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import com.zalvono.projectkailash.datasource.network.vo.DiffVerVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    suspend fun listNormalAlbumImages(
        offset: Int,
        albumId: Long,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<ImageObjectVo> {
        val response = executeCall {
            ApiBrowseItem.getListNormalAlbumResponse(this, offset, albumId, sortBy, sortDirection)
        }
        // A missing body, data or list all become an empty list, so callers cannot tell a failed
        // page from an empty one.
        return response.body()?.data?.list ?: listOf()
    }

    suspend fun listSharedWithMeAlbumImages(
        offset: Int,
        passphrase: String,
        sortBy: SortingManager.SortBy,
        sortDirection: SortingManager.SortDirection,
    ): List<ImageObjectVo> {
        val response = executeCall {
            ApiBrowseItem.getListSharedWithMeAlbumResponse(this, offset, passphrase, sortBy, sortDirection)
        }
        // Same empty-list fallback as the normal album listing.
        return response.body()?.data?.list ?: listOf()
    }

    suspend fun getImageAddress(
        idList: List<Long>,
        inTeamLib: Boolean,
    ): List<ImageObjectVo> {
        val response = executeCall {
            ApiBrowseItem.getImageAddressResponse(this, idList, inTeamLib)
        }
        return response.body()?.data?.list ?: listOf()
    }

    suspend fun deleteItems(folders: List<IFolderItem>, images: List<IFolderItem>) {
        executeCompoundCall {
            // Folders and images go out together in one compound request, and its response is
            // never read.
            ApiCompound.getRequestResponse(this, ApiBrowseItem.generateDeleteParameters(this, folders, images))
        }
    }

    suspend fun getDiffVer(
        inTeamLib: Boolean,
    ): DiffVerVo.Data {
        val response = executeCall {
            ApiBrowseDiff.getDiffVerResponse(this, inTeamLib)
        }
        // Unlike the list calls, a missing body or data is not defaulted here; requireNotNull
        // throws IllegalArgumentException instead.
        return requireNotNull(response.body()?.data)
    }
}
