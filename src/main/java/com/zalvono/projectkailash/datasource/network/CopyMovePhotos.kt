/*
 * Sends a copy or move request for a list of item ids to a target, picking the matching
 * ApiBrowseItem call by action. Both calls get the same arguments, including
 * copyMoveDefaultAction, which is read from preferences on every call.
 */
package com.zalvono.projectkailash.datasource.network

import com.zalvono.projectkailash.datasource.network.api.ApiBrowseFolder
import com.zalvono.projectkailash.datasource.network.api.ApiBrowseItem
import com.zalvono.projectkailash.datasource.network.vo.BaseVo
import retrofit2.Response

/**
 * The when has no else branch, so a new FolderAction constant will not compile until it gets its
 * own branch here.
 */
suspend fun ConnectionManager.copyMovePhotos(
    action: ApiBrowseFolder.FolderAction,
    idList: List<Long>,
    targetId: Long,
    inTeamLib: Boolean
): Response<BaseVo> = when (action) {
    ApiBrowseFolder.FolderAction.COPY -> {
        ApiBrowseItem.getCopyResponse(
            this,
            idList,
            targetId,
            inTeamLib,
            preferenceManager.copyMoveDefaultAction
        )
    }
    ApiBrowseFolder.FolderAction.MOVE -> {
        ApiBrowseItem.getMoveResponse(
            this,
            idList,
            targetId,
            inTeamLib,
            preferenceManager.copyMoveDefaultAction
        )
    }
}
