package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.item.UnitItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseUnit
import com.zalvono.projectkailash.datasource.network.compound.ApiCompound
import com.zalvono.projectkailash.datasource.network.exception.ItemNotExistedException
import com.zalvono.projectkailash.datasource.network.vo.FolderVo
import com.zalvono.projectkailash.datasource.network.vo.GetUnitsVo
import com.zalvono.projectkailash.datasource.network.vo.ImageListVo
import com.zalvono.projectkailash.datasource.network.vo.objects.FolderObjectVo
import com.zalvono.projectkailash.datasource.network.vo.objects.ImageObjectVo
import javax.inject.Singleton

@Singleton
class ConnectionManager {

    suspend fun getUnits(id: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder): List<UnitItem> {

        val response = executeCall {
            ApiBrowseUnit.getUnitsResponse(this, id, inTeamLib, getParamBuilder)
        }
        // Only the first list entry's units are read. A null body or any missing level gives an
        // empty list, so callers cannot tell "no units" from "no data".
        val units = (response.body() as GetUnitsVo?)
            ?.data
            ?.list
            ?.getOrNull(0)
            ?.unit
            ?: emptyList()
        return units
    }

    suspend fun getImageFullInfo(id: Long, inTeamLib: Boolean, getParamBuilder: ApiBrowseItem.GetParamBuilder): ImageObjectVo {
        val response = executeCall {
            ApiBrowseItem.getImageFullInfoResponse(this, id, inTeamLib, getParamBuilder)
        }
        // Unlike getUnits, a missing body or empty list is an error here: it throws
        // ItemNotExistedException instead of returning null.
        return (response.body() as ImageListVo?)
            ?.data
            ?.list
            ?.getOrNull(0)
            ?: throw ItemNotExistedException()
    }

    suspend fun renameFolder(id: Long, name: String): FolderObjectVo? {
        val response = executeCall {
            // The scope comes from preferenceManager, not from the caller, so a rename always uses
            // the home library setting.
            ApiBrowseFolder.getRenameResponse(this, id, name, preferenceManager.isHomeInTeamLib())
        }
        return (response.body() as FolderVo?)?.data?.folder
    }

    suspend fun createFolder(parentId: Long, name: String, inTeamLib: Boolean): FolderObjectVo? {
        val response = executeCall {
            ApiBrowseFolder.getCreateResponse(this, parentId, name, inTeamLib)
        }
        return (response.body() as FolderVo?)?.data?.folder
    }

    /**
     * @param action COPY/MOVE
     * @param idList folders
     * @param targetId destinationFolder
     * @param inTeamLib scope
     */
    suspend fun copyMoveFolders(
        action: ApiBrowseFolder.FolderAction,
        idList: List<Long>,
        targetId: Long,
        inTeamLib: Boolean
    ) {
        executeCompoundCall {
            // The copy/move default action is read from preferences, not passed in by the caller.
            val compound = ApiBrowseFolder.generateFolderActionParameters(
                this,
                action,
                idList,
                targetId,
                inTeamLib,
                preferenceManager.getCopyMoveDefaultAction()
            )
            // The compound response is discarded, so this function returns nothing to the caller.
            ApiCompound.getRequestResponse(this, compound)
        }
    }


}
